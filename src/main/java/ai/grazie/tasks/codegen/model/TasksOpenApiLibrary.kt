package ai.grazie.tasks.codegen.model

import io.swagger.v3.oas.models.OpenAPI
import io.swagger.v3.parser.OpenAPIV3Parser
import java.io.File

/** Where the task specs come from, one spec a task. */
public sealed class TasksOpenApiLibrary {
    public abstract fun load(): List<OpenAPI>

    /** Every `.yaml`, `.yml` and `.json` file under [path], subfolders included, in path order. */
    public class Local(private val path: String) : TasksOpenApiLibrary() {
        override fun load(): List<OpenAPI> {
            require(File(path).isDirectory) { "OpenAPI directory '$path' not found" }
            return File(path).walk()
                .filter { it.isFile && it.extension in setOf("yaml", "yml", "json") }
                .sortedBy { it.path }
                .map { requireNotNull(OpenAPIV3Parser().read(it.path)) { "Failed to parse OpenAPI spec '$it'" } }
                .toList()
        }
    }
}
