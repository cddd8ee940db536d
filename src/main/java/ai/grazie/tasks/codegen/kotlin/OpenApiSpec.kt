/*
 * Wraps a parsed OpenAPI document with a package prefix. The model package, params class name and
 * task name are all derived through TaskOpenApiExtensions.
 */
package ai.grazie.tasks.codegen.kotlin

import ai.grazie.tasks.codegen.model.TaskOpenApiExtensions

import io.swagger.v3.oas.models.OpenAPI
import io.swagger.v3.oas.models.media.Schema

public class OpenApiSpec(
    private val packagePrefix: String,
    public val content: OpenAPI,
) {
    public val modelPackage: String
        get() = "$packagePrefix.${TaskOpenApiExtensions.namespace(content)}"
    public val paramsClassName: String
        get() = TaskOpenApiExtensions.taskParamsSchemaName(content)
    public fun getTaskName() = TaskOpenApiExtensions.taskName(content)
    public fun isEmptyParams(): Boolean {
        // Holds only when the spec has exactly one schema, named as the params class, with no
        // properties (null counts as none) and no oneOf, allOf or anyOf.
        val schema = content.components.schemas.entries.singleOrNull() ?: return false
        if (schema.key == paramsClassName) return isEmpty(schema.value)
        return false
    }
    private fun isEmpty(schema: Schema<*>): Boolean = schema.properties?.isEmpty() != false &&
            schema.oneOf.orEmpty().isEmpty() && schema.allOf.orEmpty().isEmpty() && schema.anyOf.orEmpty().isEmpty()
}
