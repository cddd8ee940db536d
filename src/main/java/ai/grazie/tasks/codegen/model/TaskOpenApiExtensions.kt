package ai.grazie.tasks.codegen.model

import io.swagger.v3.oas.models.OpenAPI

/**
 * The task's settings, read from the root-level `x-task-*` extensions of its spec. A spec without
 * `x-task-name`, `x-task-namespace` or `x-task-params` fails with a message that names the key.
 */
public object TaskOpenApiExtensions {
    public fun taskName(spec: OpenAPI): String = required(spec, "x-task-name")

    /** Dot-separated; appended to the package prefix. */
    public fun namespace(spec: OpenAPI): String = required(spec, "x-task-namespace")

    /** The name of the params schema in `components/schemas`. */
    public fun taskParamsSchemaName(spec: OpenAPI): String = required(spec, "x-task-params")

    public fun isHiddenTask(spec: OpenAPI): Boolean = spec.extensions?.get("x-task-hidden") == true

    public fun isExperimentalTask(spec: OpenAPI): Boolean = spec.extensions?.get("x-task-experimental") == true

    public fun deprecationMessage(spec: OpenAPI): String? = spec.extensions?.get("x-task-deprecated")?.toString()

    private fun required(spec: OpenAPI, key: String): String =
        requireNotNull(spec.extensions?.get(key)) { "Missing `$key` in the spec '${spec.info?.title}'" }.toString()
}
