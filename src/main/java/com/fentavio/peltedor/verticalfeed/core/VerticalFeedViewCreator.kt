/*
 * Parcelable creator that rebuilds FeedSavedState through its Parcel constructor.
 */
package com.fentavio.peltedor.verticalfeed.core

import android.os.Parcel
import android.os.Parcelable

internal class VerticalFeedViewCreator : Parcelable.Creator<STRVerticalFeedView.FeedSavedState> {
    override fun createFromParcel(parcel: Parcel): STRVerticalFeedView.FeedSavedState {
        return STRVerticalFeedView.FeedSavedState(parcel)
    }

    /**
     * arrayOfNulls returns size slots that are all null, which matches the nullable element type
     * the Creator contract uses.
     */
    override fun newArray(size: Int): Array<STRVerticalFeedView.FeedSavedState?> {
        return kotlin.arrayOfNulls(size)
    }
}
