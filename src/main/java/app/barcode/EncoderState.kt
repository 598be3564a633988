package app.barcode

import com.google.zxing.datamatrix.encoder.SymbolInfo

/**
 * A Data Matrix encodation step's state (app.utils.AppHelpers.encode):
 * the message being encoded, the position reached, the codewords written so far,
 * the mode to switch to (-1: stay) and the smallest symbol (ZXing's table) that holds the codewords.
 */
class EncoderState(@JvmField val message: String) {
    @JvmField var pos = 0
    @JvmField val codewords = StringBuilder(message.length)
    @JvmField var newEncoding = -1
    /** Characters at the end left to a macro trailer, not encoded here. */
    @JvmField var skipAtEnd = 0
    @JvmField var symbolInfo: SymbolInfo? = null

    val currentChar: Char get() = message[pos]

    fun hasMoreCharacters(): Boolean = pos < message.length - skipAtEnd

    /** Picks the smallest symbol holding [len] codewords unless the current one already does. */
    fun updateSymbolInfo(len: Int) {
        val info = symbolInfo
        if (info == null || len > info.dataCapacity) symbolInfo = SymbolInfo.lookup(len)
    }
}
