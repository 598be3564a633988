package com.fentavio.peltedor.data

import android.content.res.Configuration
import android.content.res.Resources
import app.peltedor.serializer.PeltedorDataSerializer
import java.io.File
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

// How PeltedorItem loads a story's page (its layers) on first use; PeltedorItem names lazyPreferences(),
// LazyPreferences.read and loadStory. A story's page is in its own JSON ("media" -> "layers"); a cached
// page file, when the story names one for the screen's orientation, wins.

/** The story JSON's page settings, read by key. */
internal class LazyPreferences(private val values: JsonObject) {
    @Suppress("UNCHECKED_CAST")
    fun <T> read(key: String): T? = (values[key] as? JsonPrimitive)?.contentOrNull as T?

    companion object {
        const val KEY_LANDSCAPE_PAGE_PATH = "landscape_page_path"
        const val KEY_PORTRAIT_PAGE_PATH = "portrait_page_path"
        const val KEY_LANDSCAPE_PREVIEW_PATH = "landscape_preview_path"
        const val KEY_PORTRAIT_PREVIEW_PATH = "portrait_preview_path"
    }
}

/** The story's Json reader: unknown keys are skipped, malformed values are the serializers' to judge. */
internal val storyJson: Json = Json { ignoreUnknownKeys = true; isLenient = true; coerceInputValues = true }

internal fun PeltedorItem.lazyPreferences(): LazyPreferences = LazyPreferences(rawData)

/**
 * The page of a story: the cached file for the current orientation when there is one, else the story's
 * own JSON. [isPage] false loads the preview (no media url). A page that cannot be read has no layers.
 */
internal fun PeltedorItem.loadStory(
    isPage: Boolean,
    storyId: String,
    landscapePath: String?,
    portraitPath: String?,
    duration: Long?,
): PeltedorItemMedia {
    val isLandscape = Resources.getSystem().configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    val path = if (isLandscape) landscapePath else portraitPath
    val source: JsonObject = path?.let { File(it) }?.takeIf { it.isFile }?.let {
        runCatching { storyJson.parseToJsonElement(it.readText()) as? JsonObject }.getOrNull()
    } ?: rawData
    val media = try {
        storyJson.decodeFromJsonElement(PeltedorDataSerializer(6), source) as PeltedorItemMedia
    } catch (e: Exception) {
        PeltedorItemMedia(emptyList())
    }
    if (isPage) {
        media.mediaUrl = videoUrl ?: imageUrl
    }
    if (duration != null && duration <= 0L) {
        this.duration = 7000L
    }
    media.items = media.layers?.mapNotNull { item -> item?.let { PeltedorComponentItem(it.layerId, it.type) } }
    android.util.Log.d("PeltedorItem", "page of $storyId: ${media.layers?.size ?: 0} layers")
    return media
}
