/*
 * Checks HelpText.generate output as plain text, for each tool and for the no-argument call, which
 * the assertions expect in Gradle syntax. The assertHolds helper lets one test require one tool's
 * syntax while forbidding the other tool's markers and the literal "null".
 */
package no.f12.codenavigator

import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class HelpTextTest {

    /**
     * Every present string must occur and no absent one may; a failure names the string.
     */
    private fun assertHolds(text: String, present: List<String>, absent: List<String> = emptyList()) {
        for (s in present) assertTrue(s in text, "missing: $s")
        for (s in absent) assertTrue(s !in text, "unexpected: $s")
    }

    @Test
    fun `gradle text uses gradle syntax throughout`() = assertHolds(
        HelpText.generate(BuildTool.GRADLE),
        listOf("  cnListClasses\n", "Usage: ./gradlew cnFindCallers -Pmethod=resetPassword -Pmaxdepth=3\n", "Unlike 'cnDsm -Pcycles=true'"),
        listOf("mvn", "cn:", "-D", "null"),
    )

    @Test
    fun `maven text uses maven syntax throughout`() = assertHolds(
        HelpText.generate(BuildTool.MAVEN),
        listOf("  cn:list-classes\n", "Usage: mvn cn:find-callers -Dmethod=resetPassword -Dmaxdepth=3\n", "Without -Dclassname, shows all"),
        listOf("gradlew", "cnList", "-P", "null"),
    )

    @Test
    fun `usage without params ends at the task name`() {
        val lines = HelpText.generate(BuildTool.MAVEN).lines()
        // Compares whole lines, so it passes only if a usage without parameters has nothing after
        // the task name, not even a space.
        assertTrue("    Usage: mvn cn:help" in lines)
        assertTrue("    Usage: mvn cn:dsm" in lines)
    }

    @Test
    fun `parameter lines are annotated as required, optional or with their default`() = assertHolds(
        HelpText.generate(),
        listOf(
            "-Ppattern  (required) Regex",
            "-Pmaxdepth  (optional, default: 3) Maximum",
            "-Pprojectonly  (optional) Filter",
            "All share the parameter: -Pafter (default: ${TaskRegistry.AFTER.defaultValue})",
        ),
    )

    @Test
    fun `every parameter a usage line passes is listed under its task's parameters`() {
        // Each chunk after a blank line and a two-space indent is one task section.
        for (section in HelpText.generate().split("\n\n  ")) {
            // Takes names from six-space-indented lines like "      -Pmaxdepth  (optional", giving
            // "maxdepth".
            val listed = Regex("""(?m)^ {6}-P(\S+)  \(""").findAll(section).map { it.groupValues[1] }.toSet()
            val used = Regex("""(?m)^ {4}Usage: .*""").findAll(section)
                .flatMap { Regex(""" -P([^=]+)=""").findAll(it.value) }.map { it.groupValues[1] }.toSet()
            assertTrue(listed.containsAll(used), "${section.lineSequence().first()}: uses $used, lists $listed")
        }
    }

    @Test
    fun `undeclared parameter name fails naming it`() {
        val e = assertThrows<IllegalArgumentException> { TaskRegistry.DSM.paramByName("dsm-width") }
        assertTrue("dsm-width" in e.message!!)
    }
}
