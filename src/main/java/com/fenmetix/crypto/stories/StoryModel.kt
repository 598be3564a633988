package com.fenmetix.crypto.stories

import android.net.Uri
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

// svc s41: written from its readers (app.stories.StoryViewController plays each story's uri, or its url when there is
// no uri, and shows its background colour and image; IntentBundleHelper.getStories reads a list of them from the
// "stories" bundle key).

/** One story of the app's own stories player. */
@Parcelize
class StoryModel(
    val url: String,
    val uri: Uri?,
    val backgroundColor: String,
    val imageResource: Int?,
) : Parcelable
