/*
 * Holds an optional tag and description, both null by default, encoded through
 * StoryGroupSponsoredDataSerializer.
 */
package com.fentavio.peltedor.data

import app.peltedor.serializer.StoryGroupSponsoredDataSerializer
import kotlinx.serialization.Serializable

@Serializable(with = StoryGroupSponsoredDataSerializer::class)
data class StoryGroupSponsoredData(
    val tag: String? = null,
    val description: String? = null
)
