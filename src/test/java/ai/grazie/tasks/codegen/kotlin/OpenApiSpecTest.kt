/*
 * Checks when OpenApiSpec judges a task's params empty, the case in which TaskParametersGenerator
 * writes a bare class instead of running openapi-generator.
 */
package ai.grazie.tasks.codegen.kotlin

import io.swagger.v3.oas.models.Components
import io.swagger.v3.oas.models.OpenAPI
import io.swagger.v3.oas.models.media.ObjectSchema
import io.swagger.v3.oas.models.media.Schema
import io.swagger.v3.oas.models.media.StringSchema
import kotlin.test.Test
import kotlin.test.assertFalse
import kotlin.test.assertTrue

internal class OpenApiSpecTest {
    /**
     * Package "p" and `x-task-params` = "Params" stay fixed, so each case differs only in its
     * schemas.
     */
    private fun spec(vararg schemas: Pair<String, Schema<*>>) = OpenApiSpec(
        "p",
        OpenAPI().components(Components().schemas(mapOf(*schemas))).extensions(mapOf("x-task-params" to "Params")),
    )

    @Test
    fun `params are empty only for a lone params schema without properties or composition`() {
        assertTrue(spec("Params" to ObjectSchema()).isEmptyParams())
        // A second schema, even an empty one, makes the params non-empty.
        assertFalse(spec("Params" to ObjectSchema(), "Other" to ObjectSchema()).isEmptyParams())
        assertFalse(spec("Params" to ObjectSchema().addProperty("a", StringSchema())).isEmptyParams())
        assertFalse(spec("Params" to ObjectSchema().oneOf(listOf(StringSchema()))).isEmptyParams())
    }
}
