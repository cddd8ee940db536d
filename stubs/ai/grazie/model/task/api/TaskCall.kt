// Stand-in for the outside task model library: the call types that generated descriptors use.
package ai.grazie.model.task.api

import kotlinx.serialization.json.JsonObject

public data class TaskCall(val taskName: String, val parameters: JsonObject)

public interface TaskCallDescriptor {
    public val taskName: String
}
