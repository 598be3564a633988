package com.fentavio.peltedor.data

import com.fentavio.peltedor.StoryGroupAnimation
import com.fentavio.peltedor.StoryGroupListOrientation

// stories_sdk (written): the look the story data's "style" object sets, written from its callers
// (PeltedorDataSerializer reads it from the short keys "d_w", "b_o", "sg_c_w", ...; STRConfig keeps
// it). Only the fields the built code reads are here yet; the serializer's others join it with it.

/** Server-side style of the story bar and its group icons; null fields keep the app's own. */
internal class PeltedorStyle(
    val bSize: Int? = null,
    val bOrientation: StoryGroupListOrientation? = null,
    val bItemHorizontalSpace: Float? = null,
    val bItemVerticalSpace: Float? = null,
    val bBackground: Int? = null,
    val sgCircleWidth: Float? = null,
    val sgCircleHeight: Float? = null,
    val sgBorderUnseenColors: List<Int>? = null,
    val sgBorderSeenColors: List<Int>? = null,
    val sgTextUnseenColor: Int? = null,
    val sgTextSeenColor: Int? = null,
    val sgTextVisible: Boolean? = null,
    val animation: StoryGroupAnimation? = null,
    val progressBackground: Int? = null,
    val progressFill: Int? = null,
    val storyTitleVisible: Boolean? = null,
    val storyCloseVisible: Boolean? = null,
)
