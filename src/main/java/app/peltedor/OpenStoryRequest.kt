/*
 * Value holding the group, optional story, play mode and internal-call flag.
 */
package app.peltedor

import com.fentavio.peltedor.PlayMode

data class OpenStoryRequest(
    val storyGroupId: String,
    val storyId: String?,
    val play: PlayMode,
    val internalCall: Boolean
)
