package app.portfolio.analytics

import android.os.Parcel
import android.os.Parcelable

import androidx.media3.exoplayer.scheduler.Requirements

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
import com.facebook.AccessToken
import com.facebook.AuthenticationToken
import com.facebook.AuthenticationTokenClaims
import com.facebook.AuthenticationTokenHeader
import com.facebook.FacebookRequestError
import com.facebook.GraphRequest
import com.facebook.Profile

// The kind selects which model type this creator reads and allocates.
class AnalyticsModelCreator(val kind: Int) : Parcelable.Creator<Any> {
    /**
     * Fields are read in exactly the order the matching writer emitted them, so reordering any
     * read here shifts every later field and corrupts the object.
     */
    override fun createFromParcel(parcel: Parcel): Any = when (kind) {
        // The third field is nullable: a 0 flag means null and no value follows, otherwise the int
        // comes next.
        0 -> GaugeChartDataModel(
            parcel.readFloat(),
            parcel.readFloat(),
            if (parcel.readInt() == 0) null else parcel.readInt()
        )
        // Enums travel as their name, so renaming a constant breaks reading values written under
        // the old name.
        1 -> GaugeItemType.valueOf(parcel.readString()!!)
        2 -> GaugeListItemIcon(
            parcel.readString(),
            parcel.readString()
        )
        // Booleans are stored as ints, with any non-zero value read as true.
        3 -> GaugeListItemModel(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt() != 0,
            parcel.readString(),
            parcel.readInt().let { count ->
                ArrayList<GaugeListItemIcon>(count).apply {
                    // A list is written as its count followed by that many items, and the count
                    // also presizes the ArrayList.
                    repeat(count) { add(GaugeListItemIcon.CREATOR.createFromParcel(parcel)) }
                }
            },
            parcel.readInt(),
            parcel.readInt().let { count ->
                ArrayList<PortfolioAssetModel>(count).apply {
                    repeat(count) { add(PortfolioAssetModel.CREATOR.createFromParcel(parcel)) }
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
        5 -> KeyValueOverviewExtendedModel(
            parcel.readString(),
            parcel.readInt() != 0,
            parcel.readString(),
            parcel.readInt() != 0,
            parcel.readInt(),
            parcel.readInt() != 0,
            if (parcel.readInt() == 0) null else InfoModel.CREATOR.createFromParcel(parcel),
            parcel.readInt() != 0,
            parcel.readString()
        )
        6 -> KeyValueOverviewModel(
            parcel.readString(),
            parcel.readInt() != 0,
            parcel.createStringArrayList(),
            parcel.readInt() != 0,
            parcel.readDouble(),
            parcel.readInt() != 0,
            parcel.readString(),
            if (parcel.readInt() == 0) null else InfoModel.CREATOR.createFromParcel(parcel),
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
        // The nested list reads its count first, then one class-loader-resolved Parcelable per
        // slot, so elements may be any Parcelable type.
        10 -> PortfolioAnalyticsModel<Any?>(
            parcel.readString(),
            AnalyticsType.valueOf(parcel.readString()!!),
            parcel.readString(),
            PortfolioSelectionType.CREATOR.createFromParcel(parcel),
            parcel.readString(),
            if (parcel.readInt() == 0) null else InfoModel.CREATOR.createFromParcel(parcel),
            parcel.readInt() != 0,
            parcel.readInt().let { count ->
                ArrayList<AnalyticsFilterModel>(count).apply {
                    repeat(count) { add(AnalyticsFilterModel.CREATOR.createFromParcel(parcel)) }
                }
            },
            parcel.readInt() != 0,
            ArrayList<Any?>().apply {
                repeat(parcel.readInt()) {
                    this.add(parcel.readParcelable<Parcelable>(PortfolioAnalyticsModel::class.java.classLoader))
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
        // Kinds 12 through 19 hand the parcel to the type's own parcel constructor, which reads
        // its fields itself.
        12 -> Requirements(parcel.readInt())
        13 -> AccessToken(parcel)
        14 -> AuthenticationToken(parcel)
        15 -> AuthenticationTokenClaims(parcel)
        16 -> AuthenticationTokenHeader(parcel)
        17 -> FacebookRequestError(parcel)
        18 -> GraphRequest.ParcelableResourceWithMimeType<Parcelable>(parcel)
        19 -> Profile(parcel)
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
        25 -> DiscoverItemModel(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else DiscoverItemActionModel.CREATOR.createFromParcel(parcel),
            if (parcel.readInt() == 0) null else parcel.readInt().let { count ->
                ArrayList<DiscoverPortfolioModel>(count).apply {
                    repeat(count) { add(DiscoverPortfolioModel.CREATOR.createFromParcel(parcel)) }
                }
            },
            if (parcel.readInt() == 0) null else parcel.readInt().let { count ->
                ArrayList<DiscoverDetailsField>(count).apply {
                    repeat(count) { add(DiscoverDetailsField.CREATOR.createFromParcel(parcel)) }
                }
            },
            if (parcel.readInt() == 0) null else parcel.readInt().let { count ->
                ArrayList<DiscoverLinkModel>(count).apply {
                    repeat(count) { add(DiscoverLinkModel.CREATOR.createFromParcel(parcel)) }
                }
            },
            if (parcel.readInt() == 0) null else parcel.readInt().let { count ->
                ArrayList<DiscoverDetailsExpandableField>(count).apply {
                    repeat(count) { add(DiscoverDetailsExpandableField.CREATOR.createFromParcel(parcel)) }
                }
            }
        )
        // A null name throws here instead of reaching valueOf.
        26 -> DiscoverItemType.valueOf(parcel.readString()!!)
        27 -> DiscoverLinkModel(
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
        )
        28 -> DiscoverPortfolioModel(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt() != 0,
            parcel.readString()
        )
        else -> DiscoverSectionItemType.valueOf(parcel.readString()!!)
    }

    /**
     * The typed array is cast to Array<Any?>, which works because JVM arrays are covariant;
     * storing an element of another type throws ArrayStoreException at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    override fun newArray(size: Int): Array<Any?> = (when (kind) {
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
        10 -> arrayOfNulls<PortfolioAnalyticsModel<*>>(size)
        11 -> arrayOfNulls<StackedChartModel>(size)
        12 -> arrayOfNulls<Requirements>(size)
        13 -> arrayOfNulls<AccessToken>(size)
        14 -> arrayOfNulls<AuthenticationToken>(size)
        15 -> arrayOfNulls<AuthenticationTokenClaims>(size)
        16 -> arrayOfNulls<AuthenticationTokenHeader>(size)
        17 -> arrayOfNulls<FacebookRequestError>(size)
        18 -> arrayOfNulls<GraphRequest.ParcelableResourceWithMimeType<*>>(size)
        19 -> arrayOfNulls<Profile>(size)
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
    }) as Array<Any?>

}
