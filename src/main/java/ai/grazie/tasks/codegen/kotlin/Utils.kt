/*
 * Path and naming helpers for generated sources.
 */
package ai.grazie.tasks.codegen.kotlin

import ai.grazie.utils.capitalize

/**
 * Maps package dots to slashes under outputDir, e.g. ("out", "a.b") gives "out/a/b".
 */
internal fun generatedSrcDir(
    outputDir: String,
    packagePrefix: String
): String = "$outputDir/${packagePrefix.replace('.', '/')}"

@Deprecated("in favour of `ai.grazie.tasks.codegen.model.toCamelCase`, since 11 Feb 2025")
public fun String.toCamelCase(): String = split("-").joinToString("") {
    it.capitalize()
}
