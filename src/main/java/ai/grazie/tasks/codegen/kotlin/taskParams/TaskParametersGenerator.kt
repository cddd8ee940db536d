/*
 * Loads every task spec from the library, keeps those whose hidden flag equals `hidden`, wraps
 * each in an OpenApiSpec and writes its params models under outputDir before returning the list in
 * load order. A spec with empty params gets a bare `@Serializable` class built with KotlinPoet.
 * Every other spec goes through openapi-generator's Kotlin client codegen, cut down to model files
 * only.
 */
package ai.grazie.tasks.codegen.kotlin.taskParams

import ai.grazie.tasks.codegen.kotlin.OpenApiSpec
import ai.grazie.tasks.codegen.model.TaskOpenApiExtensions
import ai.grazie.tasks.codegen.model.TasksOpenApiLibrary

import com.squareup.kotlinpoet.AnnotationSpec
import com.squareup.kotlinpoet.ClassName
import com.squareup.kotlinpoet.FileSpec
import com.squareup.kotlinpoet.KModifier
import com.squareup.kotlinpoet.TypeSpec

import org.openapitools.codegen.ClientOptInput
import org.openapitools.codegen.CodegenConstants
import org.openapitools.codegen.DefaultGenerator
import org.openapitools.codegen.languages.KotlinClientCodegen

import java.io.File

/**
 * Writes the serializable params models of each task through openapi-generator, and returns the
 * specs whose `x-task-hidden` matches [hidden], in order.
 */
internal class TaskParametersGenerator(
    private val outputDir: String,
    private val packageName: String,
    private val source: TasksOpenApiLibrary,
    private val hidden: Boolean,
) {
    /**
     * `isHiddenTask` is true only for a literal `true` under `x-task-hidden`, so a spec without
     * the key counts as public. `onEach` writes as a side effect and passes each spec on
     * unchanged.
     */
    fun run(): List<OpenApiSpec> = source.load()
        .filter { TaskOpenApiExtensions.isHiddenTask(it) == hidden }
        .map { OpenApiSpec(packageName, it) }
        .onEach { if (it.isEmptyParams()) writeEmptyParams(it) else writeModels(it) }

    // openapi-generator writes no class for a schema without properties.
    private fun writeEmptyParams(spec: OpenApiSpec) {
        // No constructor and no body, giving e.g. "@Serializable public class PingParams" as the
        // command-line test expects.
        val paramsClass = TypeSpec.classBuilder(spec.paramsClassName)
            .addModifiers(KModifier.PUBLIC)
            .addAnnotation(AnnotationSpec.builder(ClassName("kotlinx.serialization", "Serializable")).build())
            .build()
        // FileSpec.get turns modelPackage into directories below outputDir.
        FileSpec.get(spec.modelPackage, paramsClass).writeTo(File(outputDir))
    }

    private fun writeModels(spec: OpenApiSpec) {
        val config = KotlinClientCodegen().apply {
            setLibrary("multiplatform")
            setDateLibrary("string")
            setOutputDir(this@TaskParametersGenerator.outputDir)
            setModelPackage(spec.modelPackage)
            // An empty source folder puts the package directories straight under outputDir, the
            // same place writeEmptyParams writes.
            additionalProperties()[CodegenConstants.SOURCE_FOLDER] = ""
        }
        // Only models stay on, and metadata is off, so outputDir holds just Kotlin sources; the
        // hidden-run test counts exactly two files.
        DefaultGenerator().apply {
            setGeneratorPropertyDefault(CodegenConstants.APIS, "false")
            setGeneratorPropertyDefault(CodegenConstants.MODELS, "true")
            setGeneratorPropertyDefault(CodegenConstants.SUPPORTING_FILES, "false")
            setGeneratorPropertyDefault(CodegenConstants.MODEL_DOCS, "false")
            setGeneratorPropertyDefault(CodegenConstants.MODEL_TESTS, "false")
            setGenerateMetadata(false)
        }.opts(ClientOptInput().openAPI(spec.content).config(config)).generate()
    }
}
