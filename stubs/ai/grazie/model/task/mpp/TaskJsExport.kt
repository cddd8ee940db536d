// Stand-in for the outside task model library: the annotation on public generated descriptors.
package ai.grazie.model.task.mpp

public annotation class TaskJsExport
