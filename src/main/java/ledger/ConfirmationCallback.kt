/*
 * Rebuilds portfolio-analytics models from a Parcel for the kind this creator was made with.
 * createFromParcel and newArray switch on that same kind, so the array type always matches the
 * model read.
 */
package ledger

import android.os.Parcel
import android.os.Parcelable
import com.fenmetix.crypto.info_view.model.InfoModel
import com.fenmetix.crypto.portfolio_analytics.models.model.AnalyticsEmptyStateModel
import com.fenmetix.crypto.portfolio_analytics.models.model.AnalyticsProfitLossModel
import com.fenmetix.crypto.portfolio_analytics.models.model.AnalyticsSectionType
import com.fenmetix.crypto.portfolio_analytics.models.model.BarChartModel
import com.fenmetix.crypto.portfolio_analytics.models.model.CarouselCoinModel
import com.fenmetix.crypto.portfolio_analytics.models.model.CumulativeChartModel
import com.fenmetix.crypto.portfolio_analytics.models.model.readFlagged
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import kotlinx.parcelize.parcelableCreator

/**
 * One creator for several analytics models; kind picks the model, as each model's CREATOR names
 * it (22 AnalyticsEmptyStateModel, 24 AnalyticsProfitLossModel, 25 AnalyticsSectionType,
 * 26 BarChartModel, 27 CarouselCoinModel, 28 CumulativeChartModel). Each branch reads the fields
 * in the order that model's writeToParcel writes them. No caller names another kind.
 */
class ConfirmationCallback(private val kind: Int) : Parcelable.Creator<Any> {

    /**
     * Fields must be read in exactly the order they were written: one read out of step shifts
     * every later field. Each !! throws if a null sits where the model needs text.
     */
    override fun createFromParcel(p: Parcel): Any = when (kind) {
        // Booleans are stored as ints (non-zero means true), and the PortfolioSelectionType is
        // read in place by its own creator between the string and the last flag.
        22 -> AnalyticsEmptyStateModel(p.readInt(), p.readInt(), p.readInt(), p.readInt(), p.readInt(), p.readInt(), p.readInt() != 0, p.readInt(), p.readInt() != 0, p.readInt() != 0, p.readString(), PortfolioSelectionType.CREATOR.createFromParcel(p), p.readInt() != 0)
        // The trailing InfoModel is read through readFlagged with InfoModel's parcelize creator.
        24 -> AnalyticsProfitLossModel(p.readString()!!, p.readString(), p.readString(), p.readDouble(), p.readString()!!, p.readFlagged(parcelableCreator<InfoModel>()))
        // The enum is stored by its name, and valueOf throws for a name that is not one of its
        // constants.
        25 -> AnalyticsSectionType.valueOf(p.readString()!!)
        // The date comes back through Java serialization, and the cast throws if another type was
        // written there.
        26 -> BarChartModel(p.readSerializable() as java.util.Date, p.readString()!!, p.readDouble(), p.readDouble(), p.readString()!!)
        27 -> CarouselCoinModel(p.readString()!!, p.readString(), p.readString()!!, p.readString()!!, p.readString()!!, p.readString()!!, p.readDouble(), p.readString()!!, p.readDouble())
        // Same field layout as kind 26, built into the cumulative chart model instead.
        28 -> CumulativeChartModel(p.readSerializable() as java.util.Date, p.readString()!!, p.readDouble(), p.readDouble(), p.readString()!!)
        else -> throw IllegalArgumentException("Parcelable kind $kind is in no file")
    }

    /**
     * The typed, null-filled array lets arrays of these parcelables keep the model's element type.
     */
    override fun newArray(size: Int): Array<out Any?> = when (kind) {
        22 -> arrayOfNulls<AnalyticsEmptyStateModel>(size)
        24 -> arrayOfNulls<AnalyticsProfitLossModel>(size)
        25 -> arrayOfNulls<AnalyticsSectionType>(size)
        26 -> arrayOfNulls<BarChartModel>(size)
        27 -> arrayOfNulls<CarouselCoinModel>(size)
        28 -> arrayOfNulls<CumulativeChartModel>(size)
        else -> throw IllegalArgumentException("Parcelable kind $kind is in no file")
    }
}
