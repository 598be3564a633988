/*
 * Parcelable holder of a share URL and an image URL.
 */
package com.fenmetix.crypto.usergoal.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class UserGoalCompletedModel(
    val shareUrl: String,
    val imageUrl: String,
) : Parcelable
