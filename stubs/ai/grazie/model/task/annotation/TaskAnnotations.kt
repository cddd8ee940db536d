// Stand-in for the outside task model library: the annotations on hidden and experimental descriptors.
package ai.grazie.model.task.annotation

public annotation class HiddenTask

public annotation class ExperimentalTask
