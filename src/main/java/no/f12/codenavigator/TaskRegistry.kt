/*
 * Holds one ParamDef per shared parameter and one TaskDef per task, built from a mix of shared and
 * task-local definitions. The same ParamDef objects appear in several TaskDefs (TOP, AFTER,
 * ROOT_PACKAGE, DSM_DEPTH, PROJECTONLY), so their one default is the default for every task that
 * lists them.
 */
package no.f12.codenavigator

/**
 * The parameters the plugin's tasks take. Shared parameters are referenced directly; parameters of
 * one task are looked up on that task's entry with [TaskDef.paramByName].
 */
object TaskRegistry {
    val PATTERN = ParamDef("pattern")
    val METHOD = ParamDef("method")
    val MAXDEPTH = ParamDef("maxdepth", defaultValue = "3")
    val PROJECTONLY = ParamDef("projectonly", flag = true)
    val TOP = ParamDef("top", defaultValue = "50")
    val AFTER = ParamDef("after", defaultValue = "1 year ago")
    val NO_FOLLOW = ParamDef("no-follow", flag = true)
    val MIN_REVS = ParamDef("min-revs", defaultValue = "1")

    /**
     * Being private, these two are reachable from outside only through a task's entry, e.g.
     * DSM.paramByName("dsm-depth").
     */
    private val ROOT_PACKAGE = ParamDef("root-package", flag = true)
    private val DSM_DEPTH = ParamDef("dsm-depth", defaultValue = "2")

    val FIND_INTERFACES = TaskDef(PATTERN, ParamDef("includetest", flag = true))
    val PACKAGE_DEPS = TaskDef(ParamDef("package", flag = true), ParamDef("reverse", flag = true), PROJECTONLY)
    val FIND_USAGES = TaskDef(
        ParamDef("ownerClass", flag = true),
        METHOD,
        ParamDef("type", flag = true),
        ParamDef("outside-package", flag = true),
    )
    val DSM = TaskDef(
        ROOT_PACKAGE,
        DSM_DEPTH,
        ParamDef("dsm-html", flag = true),
        ParamDef("cycles", flag = true),
        ParamDef("cycle", flag = true),
    )
    /**
     * Reuses DSM's instances, so both tasks show the same dsm-depth default of "2".
     */
    val CYCLE_DETECTION = TaskDef(ROOT_PACKAGE, DSM_DEPTH)
    val DEAD = TaskDef(ParamDef("filter", flag = true), ParamDef("exclude", flag = true), ParamDef("classes-only", flag = true))
    val COMPLEXITY = TaskDef(ParamDef("classname", flag = true), PROJECTONLY, ParamDef("detail", flag = true), TOP)
    val METRICS = TaskDef(AFTER, TOP, ROOT_PACKAGE, NO_FOLLOW)
    val COUPLING = TaskDef(
        AFTER,
        ParamDef("min-shared-revs", defaultValue = "5"),
        ParamDef("min-coupling", defaultValue = "30"),
        ParamDef("max-changeset-size", defaultValue = "30"),
        TOP,
    )
}

/** A task's entry in [TaskRegistry]: the parameters it declares. */
class TaskDef(private vararg val params: ParamDef) {

    /**
     * Scans in declaration order, so with a repeated name the first one wins; an undeclared name
     * throws rather than returning null.
     */
    fun paramByName(name: String): ParamDef =
        params.firstOrNull { it.name == name }
            ?: throw IllegalArgumentException("Task does not declare parameter '$name'")
}
