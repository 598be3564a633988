/*
 * Parcelable state of a goal info card: display texts, progress, flags, int values for colour and
 * drawables, the action kind and the wrapped UserGoalModel. The Parcel constructor reads fields in
 * exactly the order writeToParcel writes them, so adding, removing or reordering a field means
 * changing both in step. userGoalModel is the only mutable field and changes only through
 * setUserGoalModel. Because it is a constructor property, it still counts in equals, hashCode and
 * copy.
 */
package com.fenmetix.crypto.portfolio_v2.model

import android.os.Parcel
import android.os.Parcelable
import com.fenmetix.crypto.usergoal.model.UserGoalModel

data class PortfolioGoalInfoModel(
    val title: String,
    val description: String,
    private var userGoalModel: UserGoalModel,
    val formattedGoal: String,
    val progress: Float,
    val formattedProgress: String,
    val showConnectPortfolio: Boolean,
    val showShare: Boolean,
    val actionTitle: String,
    val balancesFlipped: Boolean,
    val goalReached: Boolean,
    val actionType: GoalInfoActionType,
    val animateValue: Boolean,
    val fullFillColor: Int,
    val icDots: Int,
    val bgGradient: Int,
    val bgCircleGradient: Int,
) : Parcelable {
    /**
     * Booleans come back from ints, where any nonzero value means true. Each readString!! throws
     * on a null string, which the non-null String properties keep from being written.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        UserGoalModel.CREATOR.createFromParcel(parcel),
        parcel.readString()!!,
        parcel.readFloat(),
        parcel.readString()!!,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readString()!!,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        GoalInfoActionType.CREATOR.createFromParcel(parcel),
        parcel.readInt() != 0,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
    )

    /**
     * This changes equals and hashCode, so an instance used as a map key or set element before the
     * call may not be found after it.
     */
    fun setUserGoalModel(model: UserGoalModel) {
        userGoalModel = model
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(description)
        // Written without writeParcelable, so no class name comes first, and the reader must call
        // UserGoalModel.CREATOR directly at the same position.
        userGoalModel.writeToParcel(parcel, flags)
        parcel.writeString(formattedGoal)
        parcel.writeFloat(progress)
        parcel.writeString(formattedProgress)
        parcel.writeInt(if (showConnectPortfolio) 1 else 0)
        parcel.writeInt(if (showShare) 1 else 0)
        parcel.writeString(actionTitle)
        parcel.writeInt(if (balancesFlipped) 1 else 0)
        parcel.writeInt(if (goalReached) 1 else 0)
        // Writes only the enum's name string, which GoalInfoActionType.CREATOR reads back at this
        // same position.
        actionType.writeToParcel(parcel, flags)
        parcel.writeInt(if (animateValue) 1 else 0)
        parcel.writeInt(fullFillColor)
        parcel.writeInt(icDots)
        parcel.writeInt(bgGradient)
        parcel.writeInt(bgCircleGradient)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR makes Kotlin emit the static CREATOR field that Parcelable
     * lookup needs.
     */
    companion object CREATOR : Parcelable.Creator<PortfolioGoalInfoModel> {
        override fun createFromParcel(parcel: Parcel): PortfolioGoalInfoModel {
            return PortfolioGoalInfoModel(parcel)
        }

        override fun newArray(size: Int): Array<PortfolioGoalInfoModel?> {
            return arrayOfNulls(size)
        }
    }
}
