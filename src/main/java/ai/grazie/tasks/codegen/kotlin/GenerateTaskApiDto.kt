/*
 * Command-line entry point that parses and normalizes its options, then passes them to
 * TaskApiDtoGenerator with a local OpenAPI library built from the resources directory.
 */
package ai.grazie.tasks.codegen.kotlin

import ai.grazie.tasks.codegen.model.TasksOpenApiLibrary
import com.github.ajalt.clikt.core.CliktCommand
import com.github.ajalt.clikt.parameters.options.convert
import com.github.ajalt.clikt.parameters.options.default
import com.github.ajalt.clikt.parameters.options.option
import com.github.ajalt.clikt.parameters.options.required

internal class GenerateTaskApiDto : CliktCommand() {
    /**
     * The value is trimmed, one surrounding slash pair is stripped, and "/openapi" is appended, so
     * "/res/" becomes "res/openapi".
     */
    val openapiPath by option("-r", "-resourcesDir", help = "OpenAPI resources directory").convert { "${it.trim().removeSurrounding("/")}/openapi" }.required()
    val outputPath by option("-o", "-output", help = "Generated code output directory").convert { it.trim().removeSurrounding("/") }.required()
    val packageName by option("-p", "-package", help = "Generated code package name prefix").convert { it.trim() }.required()
    /**
     * toBoolean gives true only for "true" in any letter case; any other text, or an absent
     * option, yields false.
     */
    val hidden by option("-h", "-hidden", help = "Package name prefix for hidden tasks").convert { it.toBoolean() }.default(false)

    override fun run() {
        TaskApiDtoGenerator.run(TasksOpenApiLibrary.Local(openapiPath), outputPath, packageName, hidden)
    }
}
