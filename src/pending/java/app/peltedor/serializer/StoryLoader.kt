/*
 * When invoked, returns either the story page or a placeable layer for the story, chosen by the
 * type fixed at construction. On the type-0 path, it reuses story.y when present and otherwise
 * loads the page through story.w. A failed load leaves its message in story.u. On success, it
 * adjusts story.j and story.q from the layers and then stores the page in story.z, which both
 * type-0 outcomes fill.
 */
package app.peltedor.serializer

import app.peltedor.ui3.LayerViewModel
import com.fentavio.peltedor.StoryType
import com.fentavio.peltedor.data.f1_2
import com.fentavio.peltedor.data.k0_2
import com.fentavio.peltedor.data.m0_2
import com.fentavio.peltedor.data.o0_2

// Type 0 parses and caches the story page; any other type picks the first image or video layer
// that has both of its placement values set.
internal class StoryLoader(
    val story: m0_2,
    val type: Int
) : Function0<Any?> {
    /**
     * Returns null when the page load throws, or on other types when the story has no qualifying
     * layer.
     */
    override fun invoke(): Any? {
        return when (type) {
            0 -> {
                val cachedPage = story.y
                if (cachedPage != null) {
                    story.z = cachedPage
                    cachedPage
                } else {
                    val pageLoaded = try {
                        story.w.value.a(o0_2.d, story.n)
                    } catch (e: Exception) {
                        story.u = e.message
                        // Returning here skips the assignment to story.z, so a failed load leaves
                        // z unchanged.
                        return null
                    }

                    val layers = pageLoaded.a
                    if (layers != null) {
                        for (layerItemModel in layers) {
                            // Only a story still marked Video is reclassified. Once one f1_2 layer
                            // reports Live or Long, j is no longer Video, so later layers cannot
                            // change it again.
                            if (story.j == StoryType.Video) {
                                when ((layerItemModel?.j as? f1_2)?.e) {
                                    f1_2.b_2.Live -> {
                                        story.j = StoryType.Live
                                    }

                                    f1_2.b_2.Long -> {
                                        story.j = StoryType.LongVideo
                                    }

                                    else -> {}
                                }
                            }

                            // story.q is only ever set to true here and never reset within this
                            // loop.
                            if (layerItemModel?.k?.a != null) {
                                story.q = true
                            }

                            // Scanning stops once the type is LongVideo or Live and q is true. For
                            // example, a Live story with q already true stops after its first
                            // layer.
                            if (story.j in listOf(StoryType.LongVideo, StoryType.Live) &&
                                story.q
                            ) {
                                break
                            }
                        }
                    }

                    story.z = pageLoaded
                    pageLoaded
                }
            }

            else -> {
                // A null result from story.a() or a null layer list makes the whole result null.
                val layerViewModels = story.a()?.a?.mapNotNull {
                    val layerViewModel: LayerViewModel? = null
                    if (it == null) {
                        layerViewModel
                    } else when (val layerModel = it.j) {
                        is k0_2 -> {
                            val sizing = layerModel.a
                            val position = layerModel.b
                            if (sizing != null && position != null) {
                                LayerViewModel(it, sizing, position)
                            } else {
                                layerViewModel
                            }
                        }

                        is f1_2 -> {
                            val sizing = layerModel.a
                            val position = layerModel.b
                            if (sizing != null && position != null) {
                                LayerViewModel(it, sizing, position)
                            } else {
                                layerViewModel
                            }
                        }

                        else -> layerViewModel
                    }
                }
                // mapNotNull drops the nulls, so this yields the earliest layer in list order that
                // has both sizing and position.
                layerViewModels?.firstOrNull()
            }
        }
    }
}
