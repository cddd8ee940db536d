/*
 * Runs TaskApiDtoGenerator end to end against the specs under src/test/resources, writing into a
 * JUnit temp directory. One test uses the command line with public tasks, one calls run with
 * hidden = true, and one checks the failure messages.
 */
package ai.grazie.tasks.codegen.kotlin

import ai.grazie.tasks.codegen.model.TasksOpenApiLibrary
import org.junit.jupiter.api.io.TempDir
import java.io.File
import kotlin.test.Test
import kotlin.test.assertContains
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertFalse

internal class TaskApiDtoGeneratorTest {
    @TempDir
    lateinit var tmp: File

    private fun read(path: String) = File(tmp, path).readText()

    @Test
    fun `command line writes public tasks only`() {
        // A file left from an earlier run must be gone afterwards, which shows the output
        // directory is cleared first.
        val stale = File(tmp, "stale.kt").apply { writeText("old") }
        // The flags carry the spec root, the output directory and the package prefix.
        TaskApiDtoGenerator.main(arrayOf("-r", "src/test/resources", "-o", tmp.path, "-p", "com.example.tasks"))

        assertFalse(stale.exists())
        // The package prefix plus the task namespace, with the dots turned into directories.
        val grammar = "com/example/tasks/text/grammar"
        assertContains(read("$grammar/GrammarCheckParams.kt"), "data class GrammarCheckParams")
        assertContains(read("$grammar/Rule.kt"), "data class Rule")
        val descriptor = read("$grammar/GrammarCheckTaskDescriptor.kt")
        listOf("@TaskJsExport", "@ExperimentalTask", "object GrammarCheckTaskDescriptor : TaskCallDescriptor", "\"grammar-check\"")
            .forEach { assertContains(descriptor, it) }
        val ping = read("com/example/tasks/system/PingTaskDescriptor.kt")
        // The annotation order is checked exactly: the export annotation first, then `@Deprecated`
        // carrying the spec's `x-task-deprecated` text.
        assertContains(ping, "@TaskJsExport\n@Deprecated(message = \"Use grammar-check instead\")\npublic object PingTaskDescriptor")
        // PingParams has no properties, so it comes from the bare-class path rather than
        // openapi-generator.
        assertContains(read("com/example/tasks/system/PingParams.kt"), "@Serializable\npublic class PingParams")
        // The hidden task's namespace must not appear in a public run.
        assertFalse(File(tmp, "com/example/tasks/internal").exists())
    }

    @Test
    fun `hidden run writes hidden tasks only`() {
        TaskApiDtoGenerator.run(TasksOpenApiLibrary.Local("src/test/resources/openapi"), tmp.path, "com.example.hidden", hidden = true)

        // Exactly two files: no public tasks, generator metadata, docs or tests are written.
        assertEquals(listOf("UsageStatsParams.kt", "UsageStatsTaskDescriptor.kt"), tmp.walk().filter { it.isFile }.map { it.name }.sorted().toList())
        val descriptor = read("com/example/hidden/internal/stats/UsageStatsTaskDescriptor.kt")
        assertContains(descriptor, "@HiddenTask\npublic object UsageStatsTaskDescriptor")
        assertFalse("@TaskJsExport" in descriptor)
    }

    @Test
    fun `missing spec directory and task name fail naming them`() {
        val missing = assertFailsWith<IllegalArgumentException> {
            // The missing directory fails in Local.load, and the message names it.
            TaskApiDtoGenerator.run(TasksOpenApiLibrary.Local("${tmp.path}/nowhere"), "${tmp.path}/out", "p")
        }
        assertContains(missing.message!!, "nowhere")

        File(tmp, "specs").mkdir()
        // This spec has a namespace and a params schema with one property but no `x-task-name`.
        // Looking up the name therefore throws, with the key in the message.
        File(tmp, "specs/nameless.yaml").writeText(
            "openapi: 3.0.3\ninfo: {title: t, version: '1'}\npaths: {}\nx-task-namespace: n\nx-task-params: P\n" +
                "components: {schemas: {P: {type: object, properties: {a: {type: string}}}}}\n"
        )
        val nameless = assertFailsWith<IllegalArgumentException> {
            TaskApiDtoGenerator.run(TasksOpenApiLibrary.Local("${tmp.path}/specs"), "${tmp.path}/out", "p")
        }
        assertContains(nameless.message!!, "x-task-name")
    }
}
