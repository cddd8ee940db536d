/*
 * Runs DTO generation: it clears the output directory, generates parameter classes, then writes
 * one task descriptor per resulting spec.
 */
package ai.grazie.tasks.codegen.kotlin

import ai.grazie.tasks.codegen.kotlin.taskCall.TaskDescriptorGenerator
import ai.grazie.tasks.codegen.kotlin.taskParams.TaskParametersGenerator
import ai.grazie.tasks.codegen.model.TasksOpenApiLibrary
import ai.grazie.tasks.codegen.model.cleanup

public object TaskApiDtoGenerator {
    @JvmStatic
    public fun main(args: Array<String>): Unit = GenerateTaskApiDto().main(args)

    public fun run(
        source: TasksOpenApiLibrary,
        outputDir: String,
        packageName: String,
        hidden: Boolean = false
    ) {
        cleanup(outputDir)
        // Must run before descriptors: it yields their specs, and the descriptor writer errors if
        // a package directory is missing.
        val specs = TaskParametersGenerator(outputDir, packageName, source, hidden).run()
        TaskDescriptorGenerator().run(specs, outputDir)
    }
}
