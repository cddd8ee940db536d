package ai.grazie.tasks.codegen.model

import ai.grazie.utils.capitalize
import java.io.File

/**
 * Splits on `-` and capitalizes each part: "grammar-check" gives "GrammarCheck".
 */
public fun String.toCamelCase(): String = split("-").joinToString("") { it.capitalize() }

/**
 * Deletes [outputDir] with all that an earlier run wrote into it; a missing directory is no error.
 */
public fun cleanup(outputDir: String) {
    File(outputDir).deleteRecursively()
}
