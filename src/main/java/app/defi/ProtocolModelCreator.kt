/*
 * Rebuilds one of several parcelable types from a Parcel, with the type fixed by the integer given
 * to the constructor, so each instance acts as the CREATOR for a single type. createFromParcel
 * reads app models field by field in the order they were written, and hands media3 metadata frames
 * to their own CREATORs. newArray returns a typed array of nulls for the same type number. Both
 * methods must keep the same number-to-type mapping, and for any number they do not list, both
 * return null.
 */
package app.defi

import android.os.Parcel
import android.os.Parcelable
import androidx.media3.extractor.metadata.id3.ApicFrame
import androidx.media3.extractor.metadata.id3.BinaryFrame
import androidx.media3.extractor.metadata.id3.ChapterFrame
import androidx.media3.extractor.metadata.id3.ChapterTocFrame
import androidx.media3.extractor.metadata.id3.CommentFrame
import androidx.media3.extractor.metadata.id3.GeobFrame
import androidx.media3.extractor.metadata.id3.InternalFrame
import androidx.media3.extractor.metadata.id3.MlltFrame
import androidx.media3.extractor.metadata.id3.PrivFrame
import androidx.media3.extractor.metadata.id3.UrlLinkFrame
import androidx.media3.extractor.metadata.vorbis.VorbisComment
import androidx.media3.extractor.metadata.scte35.SpliceNullCommand
import com.fenmetix.crypto.coin_details.model.CoinExitPricesItemModel
import com.fenmetix.crypto.home.alerts.nft.NFTCollectionAlertModel
import com.fenmetix.crypto.home.old_home.filters.model.FilterPageType
import com.fenmetix.crypto.nft.model.NFTCollectionCurrencyModel
import com.fenmetix.crypto.portfolio.defi.model.BlockchainModel
import com.fenmetix.crypto.portfolio.defi.model.InvestmentModel
import com.fenmetix.crypto.portfolio.defi.model.PortfolioModel
import com.fenmetix.crypto.portfolio.defi.model.ProtocolModel

// Creator shared by several parcelable types; [type] selects which one is built.
class ProtocolModelCreator(private val type: Int): Parcelable.Creator<Any> {

    /**
     * Reads from the parcel's current position. If the type number does not match what was
     * written, every later read is misaligned.
     */
    override fun createFromParcel(parcel: Parcel): Any?  {
        return when (type) {
            0 -> {
                // The order of reads must match the writer: three strings and a double, then the
                // flagged and counted sections.
                val id = parcel.readString()
                val name = parcel.readString()
                val logo = parcel.readString()
                val totalValue = parcel.readDouble()
                // A leading int flags whether the object is present: 0 means the blockchain is
                // null, and any other value means a BlockchainModel follows.
                val blockchain = if (parcel.readInt() == 0) null
                        else BlockchainModel.CREATOR.createFromParcel(parcel)
                // The list is stored as its size followed by each element. For example, a size of
                // 2 means two InvestmentModel records come before the portfolio flag. A negative
                // size makes the ArrayList constructor throw.
                val investmentsSize = parcel.readInt()
                val investments = ArrayList<InvestmentModel>(investmentsSize)
                var i = 0
                while (i != investmentsSize) {
                    investments.add(InvestmentModel.CREATOR.createFromParcel(parcel))
                    i++
                }
                // Here a nonzero flag means a PortfolioModel follows, and 0 gives null.
                val portfolio = if (parcel.readInt() != 0)
                        PortfolioModel.CREATOR.createFromParcel(parcel) else null
                val url = parcel.readString()
                ProtocolModel(id, name, logo, totalValue, blockchain, investments, portfolio, url)
            }
            // media3's ID3 and Vorbis metadata frames: their Parcel constructors are package-private, so each is
            // read through the library's own public CREATOR.
            1 -> ApicFrame.CREATOR.createFromParcel(parcel)
            2 -> BinaryFrame.CREATOR.createFromParcel(parcel)
            3 -> ChapterFrame.CREATOR.createFromParcel(parcel)
            4 -> ChapterTocFrame.CREATOR.createFromParcel(parcel)
            5 -> CommentFrame.CREATOR.createFromParcel(parcel)
            6 -> GeobFrame.CREATOR.createFromParcel(parcel)
            7 -> InternalFrame.CREATOR.createFromParcel(parcel)
            8 -> MlltFrame.CREATOR.createFromParcel(parcel)
            9 -> PrivFrame.CREATOR.createFromParcel(parcel)
            10 -> UrlLinkFrame.CREATOR.createFromParcel(parcel)
            // Nothing is read from the parcel for this type.
            11 -> SpliceNullCommand()
            12 -> VorbisComment.CREATOR.createFromParcel(parcel)
            // Kotlin evaluates arguments left to right, so the reads follow argument order: two
            // strings, two ints read as booleans (nonzero is true), then a string.
            13 -> CoinExitPricesItemModel(parcel.readString(), parcel.readString(), parcel.readInt() != 0,
                    parcel.readInt() != 0, parcel.readString())
            // Four strings come first. Then a flag that, when nonzero, is followed by a double.
            // Then a flag for an optional NFTCollectionCurrencyModel.
            14 -> NFTCollectionAlertModel(parcel.readString(), parcel.readString(), parcel.readString(),
                    parcel.readString(), if (parcel.readInt() == 0) null else parcel.readDouble(),
                    if (parcel.readInt() != 0) NFTCollectionCurrencyModel.CREATOR.createFromParcel(parcel) else null)
            // A null name throws a NullPointerException through !!. A name with no matching
            // constant makes valueOf throw IllegalArgumentException.
            16 -> FilterPageType.valueOf(parcel.readString()!!)
            // The other types (Facebook share content) are in ProtocolModelCreator.2.kt (src/pending).
            else -> null
        }
    }

    /**
     * Uses the same type numbers as createFromParcel, one for one. Each returns an array of the
     * given size, typed to that model and filled with nulls.
     */
    override fun newArray(size: Int): Array<out Any?>? {
        return when (type) {
            0 -> arrayOfNulls<ProtocolModel>(size)
            1 -> arrayOfNulls<ApicFrame>(size)
            2 -> arrayOfNulls<BinaryFrame>(size)
            3 -> arrayOfNulls<ChapterFrame>(size)
            4 -> arrayOfNulls<ChapterTocFrame>(size)
            5 -> arrayOfNulls<CommentFrame>(size)
            6 -> arrayOfNulls<GeobFrame>(size)
            7 -> arrayOfNulls<InternalFrame>(size)
            8 -> arrayOfNulls<MlltFrame>(size)
            9 -> arrayOfNulls<PrivFrame>(size)
            10 -> arrayOfNulls<UrlLinkFrame>(size)
            11 -> arrayOfNulls<SpliceNullCommand>(size)
            12 -> arrayOfNulls<VorbisComment>(size)
            13 -> arrayOfNulls<CoinExitPricesItemModel>(size)
            14 -> arrayOfNulls<NFTCollectionAlertModel>(size)
            16 -> arrayOfNulls<FilterPageType>(size)
            else -> null
        }
    }
}
