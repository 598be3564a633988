/*
 * Describes a portfolio as a tree node: each node may hold sub-portfolios of the same type, plus
 * an optional connection model, deposit details, flags and a blockchain name. Parceling is
 * recursive. writeToParcel writes every child in place after a count, and the private constructor
 * calls itself once per child, so the tree is rebuilt depth-first in the order it was written.
 * Nullable nested values sit behind 0/1 presence markers, booleans are stored as 1/0 ints and
 * dependencyType is stored by its name.
 */
package com.fenmetix.crypto.portfolio_v2.model

import android.os.Parcel
import android.os.Parcelable
import com.fenmetix.crypto.portfolio_v2.enums.PortfolioType
import tf.DependencyType

data class PortfolioReceiveModel(
    val id: String,
    val parentId: String?,
    val name: String,
    val type: PortfolioType,
    var dependencyType: DependencyType,
    var subPortfolios: List<PortfolioReceiveModel>?,
    val connectionModel: ConnectionModel?,
    val depositSupported: Boolean,
    val depositAddress: String?,
    val customParent: Boolean,
    val isMultiChain: Boolean,
    val blockchain: String?,
) : Parcelable {
    private constructor(parcel: Parcel) : this(
        id = parcel.readString().orEmpty(),
        parentId = parcel.readString(),
        name = parcel.readString().orEmpty(),
        type = PortfolioType.fromParcel(parcel),
        dependencyType = DependencyType.valueOf(parcel.readString()!!),
        subPortfolios = if (parcel.readInt() == 0) {
            null
        } else {
            // The IntArray only supplies the iteration count; map ignores the zeros and reads one
            // child per element, in order.
            IntArray(parcel.readInt()) {
                0
            }.map {
                PortfolioReceiveModel(parcel)
            }
        },
        connectionModel = if (parcel.readInt() == 0) {
            null
        } else {
            ConnectionModel(parcel)
        },
        depositSupported = parcel.readInt() == 1,
        depositAddress = parcel.readString(),
        customParent = parcel.readInt() == 1,
        isMultiChain = parcel.readInt() == 1,
        blockchain = parcel.readString(),
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(parentId)
        parcel.writeString(name)
        // type writes its own fields at this position, and PortfolioType.fromParcel reads them
        // back at the matching point.
        type.writeToParcel(parcel, flags)
        parcel.writeString(dependencyType.name)
        if (subPortfolios == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The count goes after the presence marker, matching the two readInt calls on the
            // reading side.
            parcel.writeInt(subPortfolios!!.size)
            subPortfolios!!.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        if (connectionModel == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // connectionModel is a val, so the null check smart-casts it, while the var
            // subPortfolios needs !!.
            connectionModel.writeToParcel(parcel, flags)
        }
        parcel.writeInt(if (depositSupported) 1 else 0)
        parcel.writeString(depositAddress)
        parcel.writeInt(if (customParent) 1 else 0)
        parcel.writeInt(if (isMultiChain) 1 else 0)
        parcel.writeString(blockchain)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PortfolioReceiveModel> {
        override fun createFromParcel(parcel: Parcel): PortfolioReceiveModel {
            return PortfolioReceiveModel(parcel)
        }

        override fun newArray(size: Int): Array<PortfolioReceiveModel?> {
            return arrayOfNulls(size)
        }
    }
}
