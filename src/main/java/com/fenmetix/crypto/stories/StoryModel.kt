package com.fenmetix.crypto.stories

import android.net.Uri
import android.os.Parcelable
import kotlinx.parcelize.Parcelize


/** One story of the app's own stories player. */
@Parcelize
class StoryModel(
    val url: String,
    val uri: Uri?,
    val backgroundColor: String,
    val imageResource: Int?,
) : Parcelable
