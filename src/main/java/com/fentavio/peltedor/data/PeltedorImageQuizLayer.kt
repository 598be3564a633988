/*
 * Describes an image quiz layer and converts it into a StoryImageQuizComponent. Its options come
 * from optionTextList when that list has entries, otherwise from imageUrlList; for example, an
 * empty optionTextList with two image URLs yields those two URLs as options. Both conversions pass
 * the same title, options, answer and the layer item's customPayload, and differ only in
 * correctIndex.
 */
package com.fentavio.peltedor.data

import com.fentavio.peltedor.StoryComponent
import com.fentavio.peltedor.StoryImageQuizComponent
import kotlinx.serialization.Serializable

@Serializable
internal data class PeltedorImageQuizLayer(
    val imageUrlList: List<String>,
    val quizTitle: String? = "",
    val optionTextList: List<String>? = null,
    val altTextList: List<String>? = null,
    val quizAnswer: Int? = null,
    val quizOptionVoteCounts: List<Int>? = null,
    val quizBgColor: Color? = null,
    val quizTitleColor: Color? = null,
    val quizTitleBgColor: Color? = null,
    val correctOptionBorderColor: Color? = null,
    val wrongOptionBorderColor: Color? = null,
    val pollBarBorderColor: Color? = null,
    val pollBarSelectionBorderColor: Color? = null,
    val imageQuizBorderColor: Color? = null,
    val isBold: Boolean = true,
    val isItalic: Boolean = false,
    val isResult: Boolean = false,
    val _percentVisible: Boolean? = null
) : PeltedorLayer() {
    // Serialized, but left out of equals, hashCode and toString
    val options: List<String> = if (!optionTextList.isNullOrEmpty()) optionTextList else imageUrlList

    /**
     * Passes -1 as correctIndex, since this path is given no option index.
     */
    override fun toStoryComponent(peltedorLayerItem: PeltedorLayerItem): StoryComponent {
        return StoryImageQuizComponent(
            id = peltedorLayerItem.layerId,
            text = quizTitle,
            images = options,
            answerIndex = quizAnswer,
            correctIndex = -1,
            userSelection = peltedorLayerItem.customPayload
        )
    }

    /**
     * Puts the caller's index into correctIndex without checking it, so an index outside options
     * passes straight through.
     */
    override fun toComponentAt(peltedorLayerItem: PeltedorLayerItem, index: Int): StoryComponent {
        return StoryImageQuizComponent(
            id = peltedorLayerItem.layerId,
            text = quizTitle,
            images = options,
            answerIndex = quizAnswer,
            correctIndex = index,
            userSelection = peltedorLayerItem.customPayload
        )
    }

    /**
     * A non-null _percentVisible is returned as is; otherwise the result is true exactly when
     * quizAnswer is null, so null with an answer of 2 gives false.
     */
    fun isVotingOnly(): Boolean {
        return _percentVisible ?: (quizAnswer == null)
    }
}
