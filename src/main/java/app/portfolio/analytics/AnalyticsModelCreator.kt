/*
 * Rebuilds analytics and discover models from a Parcel, and picks the concrete type by the integer
 * kind given at construction. createFromParcel reads each model's fields in one fixed order and
 * passes them by position to its constructor. newArray allocates a typed array for the same kind.
 * Nested models are read through their own CREATOR or through parcelableCreator, so the creators
 * and the code that writes the parcel must agree on field order.
 */
package app.portfolio.analytics

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator


import com.fenmetix.crypto.discover.model.DiscoverContractModel
import com.fenmetix.crypto.discover.model.DiscoverDetailsExpandableField
import com.fenmetix.crypto.discover.model.DiscoverDetailsField
import com.fenmetix.crypto.discover.model.DiscoverGroupModel
import com.fenmetix.crypto.discover.model.DiscoverItemActionModel
import com.fenmetix.crypto.discover.model.DiscoverItemModel
import com.fenmetix.crypto.discover.model.DiscoverItemType
import com.fenmetix.crypto.discover.model.DiscoverLinkModel
import com.fenmetix.crypto.discover.model.DiscoverPortfolioModel
import com.fenmetix.crypto.discover.model.DiscoverSectionItemType
import com.fenmetix.crypto.base.model.IModel
import com.fenmetix.crypto.info_view.model.InfoModel
import com.fenmetix.crypto.portfolio_analytics.models.model.AnalyticsFilterModel
import com.fenmetix.crypto.portfolio_analytics.models.model.FieldModel
import com.fenmetix.crypto.portfolio_analytics.models.model.GaugeChartDataModel
import com.fenmetix.crypto.portfolio_analytics.models.model.GaugeItemType
import com.fenmetix.crypto.portfolio_analytics.models.model.GaugeListItemIcon
import com.fenmetix.crypto.portfolio_analytics.models.model.GaugeListItemModel
import com.fenmetix.crypto.portfolio_analytics.models.model.ItemsListItemModel
import com.fenmetix.crypto.portfolio_analytics.models.model.KeyValueOverviewExtendedModel
import com.fenmetix.crypto.portfolio_analytics.models.model.KeyValueOverviewModel
import com.fenmetix.crypto.portfolio_analytics.models.model.KeyValueOverviewSmallModel
import com.fenmetix.crypto.portfolio_analytics.models.model.PieChartIconModel
import com.fenmetix.crypto.portfolio_analytics.models.model.PieChartModel
import com.fenmetix.crypto.portfolio_analytics.models.model.PortfolioAnalyticsModel
import com.fenmetix.crypto.portfolio_analytics.models.model.StackedChartModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioAssetModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType

// The kind selects which model type this creator reads and allocates.
@Suppress("UNCHECKED_CAST")
class AnalyticsModelCreator<T>(val kind: Int) : Parcelable.Creator<T> {
    /**
     * Kotlin evaluates constructor arguments left to right, so each read takes the next value in
     * the parcel in parameter order. Reordering arguments or writes shifts every later read onto
     * the wrong field. The final cast to T is unchecked and erased, so a creator declared with a
     * type that does not match its kind fails only where the caller uses the result.
     */
    override fun createFromParcel(parcel: Parcel): T = when (kind) {
        // A nullable Int is stored as a presence flag followed by the value. Flag 0 gives null and
        // reads nothing more, while flag 1 followed by 42 gives 42.
        0 -> GaugeChartDataModel(
            parcel.readFloat(),
            parcel.readFloat(),
            if (parcel.readInt() == 0) null else parcel.readInt()
        )
        // Enum constants are stored by name. A null string fails the non-null assertion, and an
        // unknown name makes valueOf throw IllegalArgumentException.
        1 -> GaugeItemType.valueOf(parcel.readString()!!)
        2 -> GaugeListItemIcon(
            parcel.readString(),
            parcel.readString()
        )
        // Booleans are stored as ints, and any non-zero value means true.
        3 -> GaugeListItemModel(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt() != 0,
            parcel.readString(),
            parcel.readInt().let { count ->
                ArrayList<GaugeListItemIcon>(count).apply {
                    // Lists are stored as a count followed by that many elements. The count also
                    // sets the ArrayList's initial capacity, so zero gives an empty list and a
                    // negative count makes the ArrayList constructor throw
                    // IllegalArgumentException.
                    repeat(count) { add(GaugeListItemIcon.CREATOR.createFromParcel(parcel)) }
                }
            },
            parcel.readInt(),
            parcel.readInt().let { count ->
                ArrayList<PortfolioAssetModel>(count).apply {
                    // Elements are read in place with no class name before each one, so every
                    // entry must be a PortfolioAssetModel; parcelableCreator supplies that class's
                    // Creator.
                    repeat(count) { add(parcelableCreator<PortfolioAssetModel>().createFromParcel(parcel)) }
                }
            }
        )
        4 -> ItemsListItemModel(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt() != 0,
            parcel.readString(),
            parcel.readInt().let { count ->
                ArrayList<FieldModel>(count).apply {
                    repeat(count) { add(FieldModel.CREATOR.createFromParcel(parcel)) }
                }
            }
        )
        // The InfoModel is optional and uses the same presence flag as a nullable Int: 0 means
        // null, and otherwise the model's fields follow directly.
        5 -> KeyValueOverviewExtendedModel(
            parcel.readString(),
            parcel.readInt() != 0,
            parcel.readString(),
            parcel.readInt() != 0,
            parcel.readInt(),
            parcel.readInt() != 0,
            if (parcel.readInt() == 0) null else parcelableCreator<InfoModel>().createFromParcel(parcel),
            parcel.readInt() != 0,
            parcel.readString()
        )
        // createStringArrayList reads a count-prefixed list of strings in one call, unlike the
        // manual loops used here for model lists.
        6 -> KeyValueOverviewModel(
            parcel.readString(),
            parcel.readInt() != 0,
            parcel.createStringArrayList(),
            parcel.readInt() != 0,
            parcel.readDouble(),
            parcel.readInt() != 0,
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcelableCreator<InfoModel>().createFromParcel(parcel),
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readDouble(),
            parcel.readString(),
            parcel.readInt() != 0
        )
        7 -> KeyValueOverviewSmallModel(
            parcel.readString(),
            parcel.readDouble(),
            parcel.readDouble(),
            parcel.readString()
        )
        8 -> PieChartIconModel(
            parcel.readString(),
            parcel.readString()
        )
        // The int read after the icon list is a separate constructor argument, not part of the
        // list.
        9 -> PieChartModel(
            parcel.readString(),
            parcel.readString(),
            parcel.readInt().let { count ->
                ArrayList<PieChartIconModel>(count).apply {
                    repeat(count) { add(PieChartIconModel.CREATOR.createFromParcel(parcel)) }
                }
            },
            parcel.readInt(),
            parcel.readDouble(),
            parcel.readString(),
            parcel.readInt() != 0
        )
        // PortfolioSelectionType is read through its CREATOR with no presence flag, so it is
        // always present. AnalyticsType is an enum read by name.
        10 -> PortfolioAnalyticsModel<IModel>(
            parcel.readString(),
            AnalyticsType.valueOf(parcel.readString()!!),
            parcel.readString(),
            PortfolioSelectionType.CREATOR.createFromParcel(parcel),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcelableCreator<InfoModel>().createFromParcel(parcel),
            parcel.readInt() != 0,
            parcel.readInt().let { count ->
                ArrayList<AnalyticsFilterModel>(count).apply {
                    repeat(count) { add(parcelableCreator<AnalyticsFilterModel>().createFromParcel(parcel)) }
                }
            },
            parcel.readInt() != 0,
            ArrayList<IModel>().apply {
                // The child list holds mixed IModel types, so each entry is read with
                // readParcelable, which expects the class name before the fields and loads that
                // class with this class loader. The count is read once, as the argument to repeat.
                repeat(parcel.readInt()) {
                    // A loaded object that is not an IModel, or a null entry, makes this cast
                    // throw.
                    this.add(parcel.readParcelable<Parcelable>(PortfolioAnalyticsModel::class.java.classLoader) as IModel)
                }
            },
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt(),
            parcel.readDouble()
        )
        11 -> StackedChartModel(
            parcel.readString(),
            parcel.readInt(),
            parcel.readDouble(),
            parcel.readString()
        )
        // Kinds from 20 up build the discover models and use the same flag and count conventions
        // as the analytics kinds above.
        20 -> DiscoverContractModel(
            parcel.readString(),
            PortfolioSelectionType.CREATOR.createFromParcel(parcel),
            parcel.readString()
        )
        21 -> DiscoverDetailsExpandableField(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt() != 0
        )
        22 -> DiscoverDetailsField(
            parcel.readString(),
            parcel.readString()
        )
        23 -> DiscoverGroupModel(
            parcel.readString(),
            parcel.readString(),
            parcel.readInt().let { count ->
                ArrayList<DiscoverItemModel>(count).apply {
                    repeat(count) { add(DiscoverItemModel.CREATOR.createFromParcel(parcel)) }
                }
            }
        )
        24 -> DiscoverItemActionModel(
            parcel.readString(),
            parcel.readString()
        )
        // Each optional list here takes two ints: a presence flag, then the count. For example,
        // flag 1, count 2 and two encoded links give a two-item list. Flag 0 gives null and no
        // count is read, unlike the required lists, which start directly with the count.
        25 -> DiscoverItemModel(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcelableCreator<DiscoverItemActionModel>().createFromParcel(parcel),
            if (parcel.readInt() == 0) null else parcel.readInt().let { count ->
                ArrayList<DiscoverPortfolioModel>(count).apply {
                    repeat(count) { add(DiscoverPortfolioModel.CREATOR.createFromParcel(parcel)) }
                }
            },
            if (parcel.readInt() == 0) null else parcel.readInt().let { count ->
                ArrayList<DiscoverDetailsField>(count).apply {
                    repeat(count) { add(parcelableCreator<DiscoverDetailsField>().createFromParcel(parcel)) }
                }
            },
            if (parcel.readInt() == 0) null else parcel.readInt().let { count ->
                ArrayList<DiscoverLinkModel>(count).apply {
                    repeat(count) { add(DiscoverLinkModel.CREATOR.createFromParcel(parcel)) }
                }
            },
            if (parcel.readInt() == 0) null else parcel.readInt().let { count ->
                ArrayList<DiscoverDetailsExpandableField>(count).apply {
                    repeat(count) { add(parcelableCreator<DiscoverDetailsExpandableField>().createFromParcel(parcel)) }
                }
            }
        )
        // This enum is also read by name, with the same null and unknown-name failures as kind 1.
        26 -> DiscoverItemType.valueOf(parcel.readString()!!)
        27 -> DiscoverLinkModel(
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
        )
        // Any kind not listed, including 12 to 19 and negative values, reaches the else branch
        // below and is read as a DiscoverSectionItemType name. A wrong kind is therefore not
        // rejected up front.
        28 -> DiscoverPortfolioModel(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt() != 0,
            parcel.readString()
        )
        else -> DiscoverSectionItemType.valueOf(parcel.readString()!!)
    } as T

    /**
     * The typed array is cast to Array<T?>, which works because JVM arrays are covariant;
     * storing an element of another type throws ArrayStoreException at runtime.
     */
    override fun newArray(size: Int): Array<T?> = (when (kind) {
        // Each kind must allocate the same type that createFromParcel builds for it, so both when
        // blocks must change together when a kind is added.
        0 -> arrayOfNulls<GaugeChartDataModel>(size)
        1 -> arrayOfNulls<GaugeItemType>(size)
        2 -> arrayOfNulls<GaugeListItemIcon>(size)
        3 -> arrayOfNulls<GaugeListItemModel>(size)
        4 -> arrayOfNulls<ItemsListItemModel>(size)
        5 -> arrayOfNulls<KeyValueOverviewExtendedModel>(size)
        6 -> arrayOfNulls<KeyValueOverviewModel>(size)
        7 -> arrayOfNulls<KeyValueOverviewSmallModel>(size)
        8 -> arrayOfNulls<PieChartIconModel>(size)
        9 -> arrayOfNulls<PieChartModel>(size)
        // The star projection is needed because generic arguments are erased, and the array holds
        // PortfolioAnalyticsModel of any element type.
        10 -> arrayOfNulls<PortfolioAnalyticsModel<*>>(size)
        11 -> arrayOfNulls<StackedChartModel>(size)
        20 -> arrayOfNulls<DiscoverContractModel>(size)
        21 -> arrayOfNulls<DiscoverDetailsExpandableField>(size)
        22 -> arrayOfNulls<DiscoverDetailsField>(size)
        23 -> arrayOfNulls<DiscoverGroupModel>(size)
        24 -> arrayOfNulls<DiscoverItemActionModel>(size)
        25 -> arrayOfNulls<DiscoverItemModel>(size)
        26 -> arrayOfNulls<DiscoverItemType>(size)
        27 -> arrayOfNulls<DiscoverLinkModel>(size)
        28 -> arrayOfNulls<DiscoverPortfolioModel>(size)
        else -> arrayOfNulls<DiscoverSectionItemType>(size)
    }) as Array<T?>

}
