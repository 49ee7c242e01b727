package no.f12.codenavigator

/**
 * The build tools whose syntax HelpText can render. Task names are given in kebab-case
 * ("list-classes") and get the plugin's short prefix, so that "help" does not clash with
 * the tool's own help task.
 */
enum class BuildTool(private val command: String, private val paramPrefix: String) {
    GRADLE("./gradlew", "-P") {
        override fun taskName(name: String): String =
            PLUGIN_PREFIX + name.split("-").joinToString("") { it.replaceFirstChar(Char::uppercaseChar) }
    },
    MAVEN("mvn", "-D") {
        override fun taskName(name: String): String = "$PLUGIN_PREFIX:$name"
    };

    abstract fun taskName(name: String): String

    fun param(name: String, value: String): String = "$paramPrefix$name=$value"

    fun paramFlag(name: String): String = "$paramPrefix$name"

    fun usage(goal: String, vararg params: String): String =
        (listOf(command, taskName(goal)) + params).joinToString(" ")
}

/** Short prefix of the code-navigator plugin. */
private const val PLUGIN_PREFIX = "cn"
