// The rest of ParcelCreator: kinds 0-7, 10-12, 24 and 25-27 are built in
// src/main/java/app/velberio/ParcelCreator.kt. What waits here: kinds 8, 9 and
// 13-23 (com.fentavio.peltedor.exoplayer2 ICY/ID3 metadata: no such library in the build, only media3) and 28/else
// (portfolio.connection.ledger_connection.LedgerPlatformResponse/LedgerResponse/LedgerWallet, in no file).
package app.velberio

import android.os.Parcel
import android.os.Parcelable

/**
 * Parcelable creator shared by several types; [type] selects which one is built.
 */
class ParcelCreator(val type: Int) : Parcelable.Creator<Any> {
    /**
     * Kinds 8, 9 and 13 to 23 hand the parcel to the constructor of the class being built, so that
     * constructor defines the field layout and must consume exactly what was written, since later
     * reads continue from wherever it stops.
     */
    override fun createFromParcel(p: Parcel): Any {
        // Any value not listed falls to the else branch, which reads an int flag and, when it is
        // nonzero, a nested LedgerPlatformResponse in the kind 28 layout; flag 0 builds a
        // LedgerResponse holding null.
        when (type) {
            // ICY stream headers and in-stream info both rebuild themselves from the parcel.
            8 -> return com.fentavio.peltedor.exoplayer2.extractor.metadata.icy.IcyHeaders(p)
            9 -> return com.fentavio.peltedor.exoplayer2.extractor.metadata.icy.IcyInfo(p)
            // kinds 0-7, 10-12, 24 and 25-27 are in src/main/java/app/velberio/ParcelCreator.kt
            13 -> return com.fentavio.peltedor.exoplayer2.extractor.metadata.id3.ApicFrame(p)
            // The ID3 frame kinds follow the same pattern; the when matches by value, so the cases
            // may be listed in any order without changing which class a type value builds.
            14 -> return com.fentavio.peltedor.exoplayer2.extractor.metadata.id3.BinaryFrame(p)
            15 -> return com.fentavio.peltedor.exoplayer2.extractor.metadata.id3.ChapterFrame(p)
            16 -> return com.fentavio.peltedor.exoplayer2.extractor.metadata.id3.ChapterTocFrame(p)
            17 -> return com.fentavio.peltedor.exoplayer2.extractor.metadata.id3.CommentFrame(p)
            18 -> return com.fentavio.peltedor.exoplayer2.extractor.metadata.id3.GeobFrame(p)
            19 -> return com.fentavio.peltedor.exoplayer2.extractor.metadata.id3.InternalFrame(p)
            20 -> return com.fentavio.peltedor.exoplayer2.extractor.metadata.id3.MlltFrame(p)
            21 -> return com.fentavio.peltedor.exoplayer2.extractor.metadata.id3.PrivFrame(p)
            22 -> return com.fentavio.peltedor.exoplayer2.extractor.metadata.id3.TextInformationFrame(p)
            23 -> return com.fentavio.peltedor.exoplayer2.extractor.metadata.id3.UrlLinkFrame(p)
            // The wallet list is a count followed by that many LedgerWallet records with no null
            // flag; count 0 gives an empty list and a negative count makes the ArrayList
            // constructor throw IllegalArgumentException.
            28 -> return com.fenmetix.crypto.portfolio.connection.ledger_connection.LedgerPlatformResponse(
                p.readInt().let { size ->
                    ArrayList<com.fenmetix.crypto.portfolio.connection.ledger_connection.LedgerWallet>(size).also { l ->
                        repeat(size) { l += com.fenmetix.crypto.portfolio.connection.ledger_connection.LedgerWallet.CREATOR.createFromParcel(p) }
                    }
                }
            )
            else -> return com.fenmetix.crypto.portfolio.connection.ledger_connection.LedgerResponse(
                p.readInt().takeIf { it != 0 }?.let { com.fenmetix.crypto.portfolio.connection.ledger_connection.LedgerPlatformResponse.CREATOR.createFromParcel(p) }
            )
        }
    }

    /**
     * Maps each type value to the same class that createFromParcel builds for it; if the two ever
     * differ, storing a built object into the array throws ArrayStoreException.
     */
    override fun newArray(size: Int): Array<Any?> {
        when (type) {
            8 -> return arrayOfNulls<com.fentavio.peltedor.exoplayer2.extractor.metadata.icy.IcyHeaders>(size) as Array<Any?>
            9 -> return arrayOfNulls<com.fentavio.peltedor.exoplayer2.extractor.metadata.icy.IcyInfo>(size) as Array<Any?>
            13 -> return arrayOfNulls<com.fentavio.peltedor.exoplayer2.extractor.metadata.id3.ApicFrame>(size) as Array<Any?>
            14 -> return arrayOfNulls<com.fentavio.peltedor.exoplayer2.extractor.metadata.id3.BinaryFrame>(size) as Array<Any?>
            15 -> return arrayOfNulls<com.fentavio.peltedor.exoplayer2.extractor.metadata.id3.ChapterFrame>(size) as Array<Any?>
            16 -> return arrayOfNulls<com.fentavio.peltedor.exoplayer2.extractor.metadata.id3.ChapterTocFrame>(size) as Array<Any?>
            17 -> return arrayOfNulls<com.fentavio.peltedor.exoplayer2.extractor.metadata.id3.CommentFrame>(size) as Array<Any?>
            18 -> return arrayOfNulls<com.fentavio.peltedor.exoplayer2.extractor.metadata.id3.GeobFrame>(size) as Array<Any?>
            19 -> return arrayOfNulls<com.fentavio.peltedor.exoplayer2.extractor.metadata.id3.InternalFrame>(size) as Array<Any?>
            20 -> return arrayOfNulls<com.fentavio.peltedor.exoplayer2.extractor.metadata.id3.MlltFrame>(size) as Array<Any?>
            21 -> return arrayOfNulls<com.fentavio.peltedor.exoplayer2.extractor.metadata.id3.PrivFrame>(size) as Array<Any?>
            22 -> return arrayOfNulls<com.fentavio.peltedor.exoplayer2.extractor.metadata.id3.TextInformationFrame>(size) as Array<Any?>
            23 -> return arrayOfNulls<com.fentavio.peltedor.exoplayer2.extractor.metadata.id3.UrlLinkFrame>(size) as Array<Any?>
            // Kind 28 and the else branch pair with LedgerPlatformResponse and LedgerResponse, as
            // in createFromParcel.
            28 -> return arrayOfNulls<com.fenmetix.crypto.portfolio.connection.ledger_connection.LedgerPlatformResponse>(size) as Array<Any?>
            else -> return arrayOfNulls<com.fenmetix.crypto.portfolio.connection.ledger_connection.LedgerResponse>(size) as Array<Any?>
        }
    }
}
