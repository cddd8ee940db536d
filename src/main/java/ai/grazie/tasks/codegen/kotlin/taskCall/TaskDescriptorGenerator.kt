/*
 * Generates, with KotlinPoet, one file per task spec holding an object that implements
 * TaskCallDescriptor. run builds each file with generate and writes it into the spec's model
 * package directory, which must already exist. Annotations come from the spec's hidden,
 * experimental and deprecation flags, and createCallData turns an instance of the params data
 * class into a TaskCall.
 */
package ai.grazie.tasks.codegen.kotlin.taskCall

import ai.grazie.model.task.api.TaskCall
import ai.grazie.model.task.api.TaskCallDescriptor
import ai.grazie.tasks.codegen.kotlin.OpenApiSpec
import ai.grazie.tasks.codegen.kotlin.generatedSrcDir
import ai.grazie.tasks.codegen.model.TaskOpenApiExtensions
import ai.grazie.tasks.codegen.model.toCamelCase

import com.squareup.kotlinpoet.AnnotationSpec
import com.squareup.kotlinpoet.ClassName
import com.squareup.kotlinpoet.CodeBlock
import com.squareup.kotlinpoet.FileSpec
import com.squareup.kotlinpoet.FunSpec
import com.squareup.kotlinpoet.KModifier
import com.squareup.kotlinpoet.PropertySpec
import com.squareup.kotlinpoet.TypeSpec
import com.squareup.kotlinpoet.asClassName

import java.io.File

internal class TaskDescriptorGenerator {

    /**
     * Annotation specs are built once and reused for every generated object; a hidden task gets
     * HiddenTask in place of TaskJsExport, never both.
     */
    private val jsExportAnnotation = AnnotationSpec.builder(ClassName("ai.grazie.model.task.mpp", "TaskJsExport")).build()
    private val experimentalTaskAnnotation = AnnotationSpec.builder(ClassName("ai.grazie.model.task.annotation", "ExperimentalTask")).build()
    private val hiddenTaskAnnotation = AnnotationSpec.builder(ClassName("ai.grazie.model.task.annotation", "HiddenTask")).build()

    /**
     * Writes one file per spec; an error stops the loop, so files for earlier specs stay written
     * while later ones are skipped.
     */
    fun run(taskParamsSpecs: List<OpenApiSpec>, outputPath: String) {
        taskParamsSpecs.forEach {
            val file = generate(it)
            File(generatedSrcDir(outputPath, it.modelPackage)).let { outputDir ->
                if (!outputDir.exists()) {
                    error("Failed to find output directory for ${it.modelPackage}")
                }
                file.writeToFile(File(outputDir, file.name))
            }
        }
    }

    // Writes the file content directly into the given file (not into a package directory tree)
    private fun FileSpec.writeToFile(f: File) {
        f.bufferedWriter().use { writeTo(it) }
    }

    private fun generate(spec: OpenApiSpec): FileSpec {
        // The object name is the camel-cased task name plus TaskDescriptor, and it also names the
        // file.
        val name = "${spec.getTaskName().toCamelCase()}TaskDescriptor"
        // These imports let the generated code use TaskCall, TaskCallDescriptor, JsonObject and
        // Json.Default (as Default) by simple name.
        val fileBuilder = FileSpec.scriptBuilder(name + ".kt", spec.modelPackage)
            .addImport(TaskCall::class.java.packageName, TaskCall::class.java.simpleName)
            .addImport(TaskCallDescriptor::class.java.packageName, TaskCallDescriptor::class.java.simpleName)
            .addImport("kotlinx.serialization.json", "Json.Default")
            .addImport("kotlinx.serialization.json", "JsonObject")
        // The params data class is expected in the same model package, named after its schema.
        val dataClassClassName = ClassName(spec.modelPackage, spec.paramsClassName)
        val isHiddenTask = TaskOpenApiExtensions.isHiddenTask(spec.content)
        val classBuilder = TypeSpec.objectBuilder(name).apply {
            if (isHiddenTask) {
                addAnnotation(hiddenTaskAnnotation)
            } else {
                addAnnotation(jsExportAnnotation)
            }
            if (TaskOpenApiExtensions.isExperimentalTask(spec.content)) {
                addAnnotation(experimentalTaskAnnotation)
            }
            // A deprecation message from the spec becomes kotlin.Deprecated on the object; with no
            // message, no annotation is added.
            TaskOpenApiExtensions.deprecationMessage(spec.content)?.let {
                addAnnotation(createDeprecationAnnotation(it))
            }
            addSuperinterface(TaskCallDescriptor::class.asClassName())
            val taskNameProp = PropertySpec
                .builder("taskName", String::class.asClassName(), KModifier.OVERRIDE)
                .initializer("%S", spec.getTaskName())
                .build()
            addProperty(taskNameProp)

            val requestSignature = FunSpec.builder("createCallData")
                .returns(TaskCall::class.asClassName())
                .addParameter("parameters", dataClassClassName)
            // The generated body encodes parameters with the class's serializer and checks that
            // the result is a JsonObject, failing with a message naming the class otherwise, so
            // the smart-cast value can be passed to TaskCall with taskName.
            requestSignature.addCode(
                CodeBlock.builder()
                    .addStatement("val jsonElement = Default.encodeToJsonElement(${spec.paramsClassName}.serializer(), parameters)")
                    .addStatement("check(jsonElement is JsonObject) { %S }", "Serialized `${spec.paramsClassName}` is not a JsonObject")
                    .addStatement("return TaskCall(taskName, jsonElement)")
                    .build()
            )
            addFunction(requestSignature.build())
        }
        fileBuilder.addType(classBuilder.build())
        return fileBuilder.build()
    }

    private fun createDeprecationAnnotation(message: String): AnnotationSpec =
        AnnotationSpec.builder(ClassName("kotlin", "Deprecated"))
            .addMember("message = %S", message)
            .build()
}
