/*
 * Builds the plugin's help screen as one string, with task names, parameter spellings and usage
 * lines rendered for whichever BuildTool is passed in. generate writes a fixed header and then one
 * block per task in a fixed order: bytecode-analysis tasks first, then a separate git-history
 * section. Parameter lines go through paramDoc, which reads each ParamDef from TaskRegistry, so
 * the optional, required and default labels follow the registry instead of being typed into the
 * text. Usage lines go through usage, which hands off to BuildTool.usage. No state is kept between
 * calls, and each call builds a new string.
 */
package no.f12.codenavigator

/**
 * Generates help text for the tasks plugin.
 * Pure data object — no Gradle dependencies, fully testable.
 */
object HelpText {

    /**
     * The result depends only on the given tool and on what TaskRegistry holds. Each task block
     * ends with an empty appendLine() except the last one, so the text ends with a single newline
     * after the final churn usage line. To add a task, copy a block and keep the blank-line
     * separator.
     */
    fun generate(tool: BuildTool = BuildTool.GRADLE): String = buildString {
        // Shorthand so every task name in the text, including names mentioned inside prose, is
        // spelled in the chosen tool's syntax.
        val task = { name: String -> tool.taskName(name) }
        // Takes raw strings, not ParamDef values, so names passed here are not checked against the
        // registry. If a parameter is renamed in TaskRegistry, the Parameters lines change on
        // their own, but the prose and usage examples that call p must be edited by hand.
        val p = { name: String, value: String -> tool.param(name, value) }

        // Header lines are fixed text. Only the format example on the next line depends on the
        // tool.
        appendLine("=== code-navigator plugin ===")
        appendLine()
        appendLine("All tasks support ${p("format", "json")} for machine-readable JSON output.")
        appendLine()
        appendLine("Available tasks:")
        appendLine()

        // Every block has the same shape: the task name indented by two spaces, description lines
        // by four, parameter entries by six, then Usage lines and a blank line. The indentation is
        // typed by hand and is not computed.
        appendLine("  ${task("help")}")
        appendLine("    Shows this help text.")
        appendLine("    Usage: ${usage(tool, "help")}")
        appendLine()

        appendLine("  ${task("list-classes")}")
        appendLine("    Lists all classes in the project and their source files.")
        appendLine("    Scans compiled bytecode from the main source set.")
        appendLine("    Usage: ${usage(tool, "list-classes")}")
        appendLine()

        appendLine("  ${task("find-class")}")
        appendLine("    Searches for classes matching a regex pattern.")
        // Prose only. The matching behaviour described here lives in the task itself and not in
        // this object.
        appendLine("    Matches against both class name and source file path (case-insensitive).")
        appendLine("    Parameters:")
        // PATTERN is a ParamDef shared across tasks. Only the description string is specific to
        // this block, so the required or optional label is the same wherever PATTERN appears.
        appendLine("      ${paramDoc(TaskRegistry.PATTERN, tool, "Regex to match against class names and source paths")}")
        appendLine("    Usage: ${usage(tool, "find-class", p("pattern", "Service"))}")
        // The Kotlin literal produces the value with literal double quotes around it. When the
        // printed line is pasted into a POSIX shell, the quotes keep the asterisks from being
        // glob-expanded.
        appendLine("    Usage: ${usage(tool, "find-class", p("pattern", "\".*Reset.*\""))}")
        // Four backslashes in the Kotlin source become two in the printed text. Inside shell
        // double quotes, two backslashes collapse to one, so the regex receives an escaped dot
        // that matches a literal package separator.
        appendLine("    Usage: ${usage(tool, "find-class", p("pattern", "\"domain\\\\..*\""))}")
        appendLine()

        appendLine("  ${task("find-symbol")}")
        appendLine("    Searches for symbols (methods, fields) matching a regex pattern.")
        appendLine("    Matches against package, class name, symbol name, and source file (case-insensitive).")
        appendLine("    Filters out constructors, synthetic methods, property accessors, and data class generated methods.")
        // The column list is fixed text and must be updated by hand if the task's output layout
        // changes.
        appendLine("    Output columns: Package | Class | Symbol | Kind | Source File")
        appendLine("    Parameters:")
        appendLine("      ${paramDoc(TaskRegistry.PATTERN, tool, "Regex to match against symbol information")}")
        appendLine("    Usage: ${usage(tool, "find-symbol", p("pattern", "resetPassword"))}")
        appendLine("    Usage: ${usage(tool, "find-symbol", p("pattern", "\".*Service.*\""))}")
        appendLine("    Usage: ${usage(tool, "find-symbol", p("pattern", "\"find.*\""))}")
        appendLine()

        appendLine("  ${task("find-callers")}")
        appendLine("    Shows who calls a given method, displayed as an indented tree.")
        appendLine("    Scans compiled bytecode to build a call graph, then walks callers transitively.")
        appendLine("    Parameters:")
        // METHOD is shared by find-callers, find-callees and find-usages. Each block supplies its
        // own description text for it.
        appendLine("      ${paramDoc(TaskRegistry.METHOD, tool, "Regex to match against Class.method names")}")
        appendLine("      ${paramDoc(TaskRegistry.MAXDEPTH, tool, "Maximum depth of caller tree")}")
        // PROJECTONLY is the same ParamDef in five blocks: find-callers, find-callees,
        // package-deps, rank and complexity. A default changed in the registry therefore shows up
        // in all five at once.
        appendLine("      ${paramDoc(TaskRegistry.PROJECTONLY, tool, "Filter to project classes only, hiding JDK/stdlib noise")}")
        // Each extra p(...) result is one vararg element of usage. The elements are forwarded in
        // this order, so the printed example lists them in the same order.
        appendLine("    Usage: ${usage(tool, "find-callers", p("method", "resetPassword"), p("maxdepth", "3"))}")
        appendLine("    Usage: ${usage(tool, "find-callers", p("method", "\".*Service\\\\.find.*\""), p("maxdepth", "5"))}")
        appendLine("    Usage: ${usage(tool, "find-callers", p("method", "\"Repo\\\\.save\""), p("maxdepth", "5"), p("projectonly", "true"))}")
        appendLine()

        appendLine("  ${task("find-callees")}")
        appendLine("    Shows what a method calls, displayed as an indented tree.")
        appendLine("    Scans compiled bytecode to build a call graph, then walks callees transitively.")
        appendLine("    Parameters:")
        appendLine("      ${paramDoc(TaskRegistry.METHOD, tool, "Regex to match against Class.method names")}")
        appendLine("      ${paramDoc(TaskRegistry.MAXDEPTH, tool, "Maximum depth of callee tree")}")
        appendLine("      ${paramDoc(TaskRegistry.PROJECTONLY, tool, "Filter to project classes only, hiding JDK/stdlib noise")}")
        appendLine("    Usage: ${usage(tool, "find-callees", p("method", "resetPassword"), p("maxdepth", "3"))}")
        appendLine("    Usage: ${usage(tool, "find-callees", p("method", "\".*Controller\\\\.handle.*\""), p("maxdepth", "5"))}")
        appendLine("    Usage: ${usage(tool, "find-callees", p("method", "\"Service\\\\.create\""), p("maxdepth", "5"), p("projectonly", "true"))}")
        appendLine()

        appendLine("  ${task("class-detail")}")
        appendLine("    Shows class signature: fields, methods, superclass, and implemented interfaces.")
        appendLine("    Filters out constructors, synthetic methods, property accessors, and data class boilerplate.")
        appendLine("    Parameters:")
        appendLine("      ${paramDoc(TaskRegistry.PATTERN, tool, "Regex to match against class names")}")
        appendLine("    Usage: ${usage(tool, "class-detail", p("pattern", "ResetPasswordService"))}")
        appendLine("    Usage: ${usage(tool, "class-detail", p("pattern", "\".*Client\""))}")
        appendLine("    Usage: ${usage(tool, "class-detail", p("pattern", "\"domain\\\\.DomainError\""))}")
        appendLine()

        appendLine("  ${task("find-interfaces")}")
        appendLine("    Finds classes that implement a given interface.")
        appendLine("    Scans compiled bytecode to build an interface-to-implementors map.")
        appendLine("    Parameters:")
        appendLine("      ${paramDoc(TaskRegistry.PATTERN, tool, "Regex to match against interface names")}")
        // Task-specific parameters are looked up by name on their own task's registry entry. The
        // string must match the name registered for find-interfaces.
        appendLine("      ${paramDoc(TaskRegistry.FIND_INTERFACES.paramByName("includetest"), tool, "Include test source set to find test fakes/stubs")}")
        appendLine("    Usage: ${usage(tool, "find-interfaces", p("pattern", "Repository"))}")
        appendLine("    Usage: ${usage(tool, "find-interfaces", p("pattern", "\".*Client\""))}")
        appendLine("    Usage: ${usage(tool, "find-interfaces", p("pattern", "\"services\\\\.interfaces\\\\..*\""))}")
        appendLine("    Usage: ${usage(tool, "find-interfaces", p("pattern", "Repository"), p("includetest", "true"))}")
        appendLine()

        appendLine("  ${task("package-deps")}")
        appendLine("    Shows package-level dependencies — which packages call into which other packages.")
        appendLine("    Aggregates the call graph by package, excluding self-dependencies.")
        // The value "<regex>" is a placeholder shown to the reader. It is rendered through p like
        // a real value, so it appears in the tool's parameter syntax.
        appendLine("    Without ${p("package", "<regex>")}, shows all packages. With ${p("package", "<regex>")}, filters to matching packages.")
        appendLine("    With ${p("reverse", "true")}, shows reverse dependencies (who depends on each package).")
        appendLine("    Parameters:")
        // This is looked up on PACKAGE_DEPS, not on a shared constant, so its default or required
        // label comes from that task's definition.
        appendLine("      ${paramDoc(TaskRegistry.PACKAGE_DEPS.paramByName("package"), tool, "Regex to match against package names")}")
        appendLine("      ${paramDoc(TaskRegistry.PACKAGE_DEPS.paramByName("reverse"), tool, "Show reverse dependencies (incoming instead of outgoing)")}")
        appendLine("      ${paramDoc(TaskRegistry.PROJECTONLY, tool, "Filter to project classes only, hiding JDK/stdlib noise")}")
        appendLine("    Usage: ${usage(tool, "package-deps")}")
        appendLine("    Usage: ${usage(tool, "package-deps", p("package", "services"))}")
        appendLine("    Usage: ${usage(tool, "package-deps", p("package", "\"ktor\\\\.routes\""))}")
        appendLine("    Usage: ${usage(tool, "package-deps", p("reverse", "true"))}")
        appendLine("    Usage: ${usage(tool, "package-deps", p("package", "domain"), p("reverse", "true"))}")
        appendLine("    Usage: ${usage(tool, "package-deps", p("projectonly", "true"))}")
        appendLine()

        appendLine("  ${task("find-usages")}")
        appendLine("    Finds project references to external types or methods.")
        appendLine("    Scans compiled bytecode for method calls, field accesses, and type references")
        appendLine("    matching the specified ownerClass/method or type. Owner-aware — distinguishes")
        appendLine("    same-named methods on different types. Finds Kotlin property accessors by")
        appendLine("    their bytecode name (e.g., getMonthNumber for .monthNumber).")
        appendLine("    Parameters:")
        // ownerClass, type and outside-package are looked up on FIND_USAGES. METHOD on the next
        // line is the shared constant.
        appendLine("      ${paramDoc(TaskRegistry.FIND_USAGES.paramByName("ownerClass"), tool, "FQN of type — matches method call and field owners")}")
        appendLine("      ${paramDoc(TaskRegistry.METHOD, tool, "Specific method/field name on the owner")}")
        appendLine("      ${paramDoc(TaskRegistry.FIND_USAGES.paramByName("type"), tool, "Find ALL references to a class: calls, fields, casts, signatures")}")
        appendLine("      ${paramDoc(TaskRegistry.FIND_USAGES.paramByName("outside-package"), tool, "Exclude callers inside this package (show only external usages)")}")
        // This either-or rule is free text. paramDoc reports each of the two parameters only
        // through its own ParamDef, so the registry labels alone do not express the rule.
        appendLine("      * Provide either 'ownerClass' or 'type'. Use 'type' for comprehensive search.")
        appendLine("    Usage: ${usage(tool, "find-usages", p("ownerClass", "kotlinx.datetime.LocalDate"), p("method", "getMonthNumber"))}")
        appendLine("    Usage: ${usage(tool, "find-usages", p("ownerClass", "kotlinx.datetime.Clock"))}")
        appendLine("    Usage: ${usage(tool, "find-usages", p("type", "kotlinx.datetime.Instant"))}")
        appendLine("    Usage: ${usage(tool, "find-usages", p("type", "kotlinx.datetime.Instant"), p("outside-package", "com.example.datetime"))}")
        appendLine()

        appendLine("  ${task("dsm")}")
        appendLine("    Shows a Dependency Structure Matrix (DSM) — a compact grid view of inter-package")
        appendLine("    dependencies. Row depends on column; cells show reference counts. Highlights cyclic")
        appendLine("    dependencies with class-level detail.")
        appendLine("    Parameters:")
        // The DSM parameters are each fetched from TaskRegistry.DSM, so their labels reflect that
        // task's definitions even where another task uses the same name.
        appendLine("      ${paramDoc(TaskRegistry.DSM.paramByName("root-package"), tool, "Only include packages under this prefix")}")
        appendLine("      ${paramDoc(TaskRegistry.DSM.paramByName("dsm-depth"), tool, "Package depth to group by")}")
        appendLine("      ${paramDoc(TaskRegistry.DSM.paramByName("dsm-html"), tool, "Write interactive HTML matrix to file")}")
        appendLine("      ${paramDoc(TaskRegistry.DSM.paramByName("cycles"), tool, "Show only cyclic dependencies with class-level edges")}")
        appendLine("      ${paramDoc(TaskRegistry.DSM.paramByName("cycle"), tool, "Show only the cycle between two specific packages")}")
        appendLine("    Usage: ${usage(tool, "dsm")}")
        appendLine("    Usage: ${usage(tool, "dsm", p("root-package", "com.example"), p("dsm-depth", "3"))}")
        appendLine("    Usage: ${usage(tool, "dsm", p("dsm-html", "build/dsm.html"))}")
        appendLine("    Usage: ${usage(tool, "dsm", p("cycles", "true"))}")
        // The cycle value is two package names joined by a comma, passed to p as one string.
        appendLine("    Usage: ${usage(tool, "dsm", p("cycle", "api,service"))}")
        appendLine()

        appendLine("  ${task("cycles")}")
        appendLine("    Detects dependency cycles using Tarjan's SCC (Strongly Connected Components) algorithm.")
        // task("dsm") and p(...) are interpolated into the sentence, so the cross-reference is
        // spelled the same way as the dsm block above it for the chosen tool.
        appendLine("    Unlike '${task("dsm")} ${p("cycles", "true")}' which only finds pairwise bidirectional edges (A<->B),")
        appendLine("    this finds true multi-node cycles (A->B->C->A). Shows class-level edges for each cycle.")
        appendLine("    Parameters:")
        // root-package and dsm-depth are fetched again from CYCLE_DETECTION, not reused from DSM.
        // The defaults shown here can therefore differ from those in the dsm block.
        appendLine("      ${paramDoc(TaskRegistry.CYCLE_DETECTION.paramByName("root-package"), tool, "Only include packages under this prefix")}")
        appendLine("      ${paramDoc(TaskRegistry.CYCLE_DETECTION.paramByName("dsm-depth"), tool, "Package depth to group by")}")
        appendLine("    Usage: ${usage(tool, "cycles")}")
        appendLine("    Usage: ${usage(tool, "cycles", p("root-package", "com.example"), p("dsm-depth", "3"))}")
        appendLine()

        appendLine("  ${task("rank")}")
        appendLine("    Ranks types by structural importance using PageRank on the call graph.")
        appendLine("    Types that are called by many important types score higher. Useful for")
        appendLine("    identifying core abstractions, god classes, and critical dependencies.")
        appendLine("    Parameters:")
        // TOP is shared with complexity, metrics and every git-history task. Each block gives it
        // its own description, such as a result limit or a hotspot count.
        appendLine("      ${paramDoc(TaskRegistry.TOP, tool, "Maximum results to return")}")
        appendLine("      ${paramDoc(TaskRegistry.PROJECTONLY, tool, "Filter to project classes only")}")
        appendLine("    Usage: ${usage(tool, "rank")}")
        appendLine("    Usage: ${usage(tool, "rank", p("top", "20"))}")
        appendLine("    Usage: ${usage(tool, "rank", p("projectonly", "false"))}")
        appendLine()

        appendLine("  ${task("dead")}")
        appendLine("    Finds potential dead code — classes and methods never referenced by other project code.")
        appendLine("    Reports classes with no incoming type-level references and methods with no cross-class callers.")
        appendLine("    Kotlin noise (data class boilerplate, companion objects, coroutine inner classes,")
        appendLine("    bridge methods, static initializers) is automatically filtered out.")
        appendLine("    Results are 'potential' dead code — reflection-based usage cannot be detected from bytecode.")
        appendLine("    Parameters:")
        // filter, exclude and classes-only are looked up on TaskRegistry.DEAD.
        appendLine("      ${paramDoc(TaskRegistry.DEAD.paramByName("filter"), tool, "Only show results matching this regex")}")
        appendLine("      ${paramDoc(TaskRegistry.DEAD.paramByName("exclude"), tool, "Exclude results matching this regex (e.g. entry points, tests)")}")
        appendLine("      ${paramDoc(TaskRegistry.DEAD.paramByName("classes-only"), tool, "Show only unreferenced classes, skip dead methods")}")
        appendLine("    Usage: ${usage(tool, "dead")}")
        appendLine("    Usage: ${usage(tool, "dead", p("filter", "\"service\""))}")
        // The pipe characters are inside quotes, so a shell passes them as regex alternation and
        // does not treat them as a pipeline.
        appendLine("    Usage: ${usage(tool, "dead", p("exclude", "\"Main|Test|Application\""))}")
        appendLine("    Usage: ${usage(tool, "dead", p("classes-only", "true"))}")
        appendLine()

        appendLine("  ${task("complexity")}")
        appendLine("    Shows fan-in/fan-out complexity for classes matching a regex pattern.")
        appendLine("    Fan-out: how many calls go from this class to other classes (outgoing coupling).")
        appendLine("    Fan-in: how many calls come into this class from other classes (incoming coupling).")
        // render(tool) with no value prints just the parameter's rendered form inside the
        // sentence. Here the name comes from the registry, unlike the p-based examples.
        appendLine("    Without ${TaskRegistry.COMPLEXITY.paramByName("classname").render(tool)}, shows all project classes sorted by fan-out descending.")
        appendLine("    Parameters:")
        appendLine("      ${paramDoc(TaskRegistry.COMPLEXITY.paramByName("classname"), tool, "Class name regex to analyze")}")
        appendLine("      ${paramDoc(TaskRegistry.PROJECTONLY, tool, "Filter to project classes only")}")
        appendLine("      ${paramDoc(TaskRegistry.COMPLEXITY.paramByName("detail"), tool, "Show individual call details")}")
        appendLine("      ${paramDoc(TaskRegistry.TOP, tool, "Maximum results to return")}")
        appendLine("    Usage: ${usage(tool, "complexity")}")
        appendLine("    Usage: ${usage(tool, "complexity", p("classname", "Service"))}")
        appendLine("    Usage: ${usage(tool, "complexity", p("classname", "\".*Controller\""), p("projectonly", "false"))}")
        appendLine("    Usage: ${usage(tool, "complexity", p("classname", "\"domain\\\\..*\""), p("detail", "true"))}")
        appendLine()

        appendLine("  ${task("metrics")}")
        appendLine("    Quick project health snapshot combining bytecode analysis and git history.")
        appendLine("    Shows: total classes, packages, average fan-in/fan-out, cycle count,")
        appendLine("    dead classes/methods, and top hotspots.")
        appendLine("    Parameters:")
        // metrics takes the same AFTER and NO_FOLLOW ParamDefs as the git-history tasks below,
        // because it also reads git history.
        appendLine("      ${paramDoc(TaskRegistry.AFTER, tool, "Only consider commits after this date")}")
        appendLine("      ${paramDoc(TaskRegistry.TOP, tool, "Number of hotspots to show")}")
        // This root-package is looked up on METRICS, separately from the DSM and CYCLE_DETECTION
        // entries of the same name.
        appendLine("      ${paramDoc(TaskRegistry.METRICS.paramByName("root-package"), tool, "Root package prefix for cycle detection")}")
        appendLine("      ${paramDoc(TaskRegistry.NO_FOLLOW, tool, "Disable git rename tracking")}")
        appendLine("    Usage: ${usage(tool, "metrics")}")
        appendLine("    Usage: ${usage(tool, "metrics", p("top", "10"), p("after", "2024-01-01"))}")
        appendLine("    Usage: ${usage(tool, "metrics", p("root-package", "com.example"))}")
        appendLine()

        appendLine("  ${task("agent-help")}")
        appendLine("    Shows detailed instructions for AI coding agents on how to use code-navigator effectively.")
        appendLine("    Includes recommended workflows, task selection guidance, and tips for optimal results.")
        appendLine("    Usage: ${usage(tool, "agent-help")}")
        appendLine()

        appendLine("  ${task("config-help")}")
        appendLine("    Lists all available configuration parameters with defaults")
        appendLine("    and which tasks they apply to.")
        appendLine("    Usage: ${usage(tool, "config-help")}")
        appendLine()

        // Everything after this line belongs to the git-history group and is printed after all the
        // bytecode tasks.
        appendLine("--- Git History Analysis Tasks ---")
        appendLine()
        appendLine("These tasks analyze git history and do NOT require compilation.")
        // The default is read straight from the registry, so this header matches the Parameters
        // lines below. If the default were null, the string template would print the word null.
        appendLine("All share the parameter: ${TaskRegistry.AFTER.render(tool)} (default: ${TaskRegistry.AFTER.defaultValue})")
        // NO_FOLLOW is rendered without a value, the same way the classname reference is rendered
        // in the complexity block.
        appendLine("Git rename tracking is enabled by default (-M flag). Use ${TaskRegistry.NO_FOLLOW.render(tool)} to disable it.")
        appendLine()

        appendLine("  ${task("hotspots")}")
        appendLine("    Ranks files by change frequency. The most-changed files are where development")
        appendLine("    effort concentrates — priority refactoring targets if they also have structural problems.")
        appendLine("    Parameters:")
        appendLine("      ${paramDoc(TaskRegistry.AFTER, tool, "Only consider commits after this date")}")
        // MIN_REVS is shared by hotspots and authors, so both blocks show the same label for it.
        appendLine("      ${paramDoc(TaskRegistry.MIN_REVS, tool, "Minimum revisions to include")}")
        appendLine("      ${paramDoc(TaskRegistry.TOP, tool, "Maximum results to return")}")
        appendLine("    Usage: ${usage(tool, "hotspots")}")
        appendLine("    Usage: ${usage(tool, "hotspots", p("after", "2024-01-01"), p("min-revs", "5"), p("top", "20"))}")
        appendLine()

        appendLine("  ${task("coupling")}")
        appendLine("    Finds files that change together in the same commits — implicit dependencies invisible")
        // The name is interpolated via task(...), so the cross-reference follows the tool's
        // spelling.
        appendLine("    in call graphs. Complements structural ${task("package-deps")} with behavioral coupling data.")
        appendLine("    Parameters:")
        appendLine("      ${paramDoc(TaskRegistry.AFTER, tool, "Only consider commits after this date")}")
        // The coupling thresholds are looked up on TaskRegistry.COUPLING. Their defaults, if any,
        // appear through paramDoc.
        appendLine("      ${paramDoc(TaskRegistry.COUPLING.paramByName("min-shared-revs"), tool, "Minimum shared commits to report")}")
        appendLine("      ${paramDoc(TaskRegistry.COUPLING.paramByName("min-coupling"), tool, "Minimum coupling degree %")}")
        appendLine("      ${paramDoc(TaskRegistry.COUPLING.paramByName("max-changeset-size"), tool, "Skip commits touching more files")}")
        appendLine("      ${paramDoc(TaskRegistry.TOP, tool, "Maximum results to return")}")
        appendLine("    Usage: ${usage(tool, "coupling")}")
        appendLine("    Usage: ${usage(tool, "coupling", p("min-shared-revs", "10"), p("min-coupling", "50"))}")
        appendLine()

        appendLine("  ${task("code-age")}")
        appendLine("    Measures time since last modification per file. Stable old code is good;")
        appendLine("    frequently-changing old code with structural problems is a hotspot.")
        appendLine("    Parameters:")
        appendLine("      ${paramDoc(TaskRegistry.AFTER, tool, "Only consider commits after this date")}")
        appendLine("      ${paramDoc(TaskRegistry.TOP, tool, "Maximum results to return")}")
        appendLine("    Usage: ${usage(tool, "code-age")}")
        appendLine("    Usage: ${usage(tool, "code-age", p("after", "2023-01-01"), p("top", "20"))}")
        appendLine()

        appendLine("  ${task("authors")}")
        appendLine("    Number of distinct contributors per file. More developers on a module means")
        appendLine("    larger communication challenges. High author counts correlate with defects.")
        appendLine("    Parameters:")
        appendLine("      ${paramDoc(TaskRegistry.AFTER, tool, "Only consider commits after this date")}")
        appendLine("      ${paramDoc(TaskRegistry.MIN_REVS, tool, "Minimum revisions to include")}")
        appendLine("      ${paramDoc(TaskRegistry.TOP, tool, "Maximum results to return")}")
        appendLine("    Usage: ${usage(tool, "authors")}")
        appendLine("    Usage: ${usage(tool, "authors", p("min-revs", "3"), p("top", "20"))}")
        appendLine()

        appendLine("  ${task("churn")}")
        appendLine("    Measures lines added/deleted per file. Pre-release churn is a good predictor")
        appendLine("    of post-release defects.")
        appendLine("    Parameters:")
        appendLine("      ${paramDoc(TaskRegistry.AFTER, tool, "Only consider commits after this date")}")
        appendLine("      ${paramDoc(TaskRegistry.TOP, tool, "Maximum results to return")}")
        appendLine("    Usage: ${usage(tool, "churn")}")
        // This is the last usage line, and no blank line follows it. Appending a new block after
        // churn needs a separating appendLine() first.
        appendLine("    Usage: ${usage(tool, "churn", p("after", "2024-06-01"), p("top", "30"))}")
    }

    /**
     * Formats one Parameters entry as the rendered parameter, two spaces, an annotation, one space
     * and the description. The when checks defaultValue before flag. A flag that has a default
     * therefore shows the default. A flag without one shows "(optional)". Anything else is
     * "(required)". For example, a ParamDef with default 3 and the description "Maximum depth"
     * yields the rendered form, then "(optional, default: 3) Maximum depth".
     */
    private fun paramDoc(param: ParamDef, tool: BuildTool, description: String): String {
        val rendered = param.render(tool)
        val annotation = when {
            param.defaultValue != null -> "(optional, default: ${param.defaultValue})"
            param.flag -> "(optional)"
            else -> "(required)"
        }
        // The double space after rendered separates the parameter from its annotation. The outer
        // indentation is added by the caller's string template.
        return "$rendered  $annotation $description"
    }

    /**
     * This is a thin pass-through to BuildTool.usage. The spread operator forwards each example
     * parameter as its own argument, in the order the caller gave them. With no params, the tool
     * formats a bare invocation of the goal.
     */
    private fun usage(tool: BuildTool, goal: String, vararg params: String): String {
        return tool.usage(goal, *params)
    }

}
