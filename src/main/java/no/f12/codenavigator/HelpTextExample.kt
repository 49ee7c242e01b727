package no.f12.codenavigator

/** Prints the help text for the build tool named by the first argument (gradle or maven; gradle when none). */
fun main(args: Array<String>) {
    val tool = args.firstOrNull()?.let { BuildTool.valueOf(it.uppercase()) } ?: BuildTool.GRADLE
    print(HelpText.generate(tool))
}
