package no.f12.codenavigator

/**
 * A task parameter. A parameter with neither a default nor [flag] set is required.
 */
class ParamDef(val name: String, val defaultValue: String? = null, val flag: Boolean = false) {

    /** The parameter as the tool writes it, without a value. */
    fun render(tool: BuildTool): String = tool.paramFlag(name)
}
