/*
 * Kinds of action a goal info card can carry. The enum implements Parcelable by hand so
 * PortfolioGoalInfoModel can write it inline: writeToParcel stores the constant's name, and
 * CREATOR reads it back with valueOf.
 */
package com.fenmetix.crypto.portfolio_v2.model

import android.os.Parcel
import android.os.Parcelable

enum class GoalInfoActionType : Parcelable {
    SWAP,
    ALL_PORTFOLIOS_LINKED,
    NEW_GOAL;

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GoalInfoActionType> = object :
            Parcelable.Creator<GoalInfoActionType> {

            // valueOf throws IllegalArgumentException for a name with no matching constant, so
            // renaming a constant breaks parcels written under the old name. The !! throws if the
            // string read is null.
            override fun createFromParcel(parcel: Parcel) =
                GoalInfoActionType.valueOf(parcel.readString()!!)

            override fun newArray(size: Int) = arrayOfNulls<GoalInfoActionType>(size)
        }
    }
}
