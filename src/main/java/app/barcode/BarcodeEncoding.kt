/*
 * Picks a Data Matrix encodation mode. lookAheadTest keeps a running codeword cost for each mode
 * while reading from a start position, rounds the costs up through findMinimums, and returns a
 * mode once one clearly leads or the message ends. The mode constants index the cost arrays, and
 * illegalCharacter lets a mode reject a character.
 */
package app.barcode

/**
 * The Data Matrix high-level encoder's helpers (app.utils.AppHelpers.encode), as ISO/IEC 16022 5.2.8 describes
 * them: the look-ahead that
 * picks the best encodation mode from a position and the error for a character a mode can't take.
 */
object BarcodeEncoding {
    /**
     * These values index the six-slot cost arrays, so they must stay 0 to 5.
     */
    const val ASCII = 0
    const val C40 = 1
    const val TEXT = 2
    const val X12 = 3
    const val EDIFACT = 4
    const val BASE256 = 5

    /**
     * Never returns; the character code is printed as four hex digits, so 'é' gives 0x00e9.
     */
    @JvmStatic
    fun illegalCharacter(c: Char): Nothing {
        val hex = Integer.toHexString(c.code).padStart(4, '0')
        throw IllegalArgumentException("Illegal character: $c (0x$hex)")
    }

    private fun isDigit(c: Char) = c in '0'..'9'
    /**
     * Every mode except Base 256 charges characters 128 to 255 more than other characters.
     */
    private fun isExtendedAscii(c: Char) = c.code in 128..255
    private fun isNativeC40(c: Char) = c == ' ' || c in '0'..'9' || c in 'A'..'Z'
    private fun isNativeText(c: Char) = c == ' ' || c in '0'..'9' || c in 'a'..'z'
    private fun isNativeX12(c: Char) = c == '\r' || c == '*' || c == '>' || c == ' ' || c in '0'..'9' || c in 'A'..'Z'
    private fun isNativeEdifact(c: Char) = c in ' '..'^'

    /** The encodation mode that codes [msg] from [startpos] most compactly, starting in [currentMode]. */
    @JvmStatic
    fun lookAheadTest(msg: CharSequence, startpos: Int, currentMode: Int): Int {
        if (startpos >= msg.length) return currentMode
        val counts: FloatArray
        // The current mode starts at zero and the others start with a switching charge, so from
        // ASCII, C40 starts at 1 and Base 256 at 1.25.
        if (currentMode == ASCII) {
            counts = floatArrayOf(0f, 1f, 1f, 1f, 1f, 1.25f)
        } else {
            counts = floatArrayOf(1f, 2f, 2f, 2f, 2f, 2.25f)
            counts[currentMode] = 0f
        }
        var charsProcessed = 0
        val mins = ByteArray(6)
        val intCharCounts = IntArray(6)
        while (true) {
            // At the end of the message the lowest rounded cost decides: ASCII wins any tie it
            // shares, a sole other winner is taken in the order below, and any other tie goes to
            // C40.
            if (startpos + charsProcessed == msg.length) {
                mins.fill(0); intCharCounts.fill(0)
                val min = findMinimums(counts, intCharCounts, Int.MAX_VALUE, mins)
                val minCount = mins.sum()
                if (intCharCounts[ASCII] == min) return ASCII
                if (minCount == 1) {
                    if (mins[BASE256] > 0) return BASE256
                    if (mins[EDIFACT] > 0) return EDIFACT
                    if (mins[TEXT] > 0) return TEXT
                    if (mins[X12] > 0) return X12
                }
                return C40
            }
            val c = msg[startpos + charsProcessed]
            charsProcessed++
            // ASCII
            counts[ASCII] = when {
                // Each digit adds half a codeword; other characters round the cost up first, so an
                // unpaired digit counts as a whole one.
                isDigit(c) -> counts[ASCII] + 0.5f
                isExtendedAscii(c) -> Math.ceil(counts[ASCII].toDouble()).toFloat() + 2f
                else -> Math.ceil(counts[ASCII].toDouble()).toFloat() + 1f
            }
            // C40
            counts[C40] += when { isNativeC40(c) -> 2f / 3f; isExtendedAscii(c) -> 8f / 3f; else -> 4f / 3f }
            // Text
            counts[TEXT] += when { isNativeText(c) -> 2f / 3f; isExtendedAscii(c) -> 8f / 3f; else -> 4f / 3f }
            // X12
            counts[X12] += when { isNativeX12(c) -> 2f / 3f; isExtendedAscii(c) -> 13f / 3f; else -> 10f / 3f }
            // EDIFACT
            counts[EDIFACT] += when { isNativeEdifact(c) -> 3f / 4f; isExtendedAscii(c) -> 17f / 4f; else -> 13f / 4f }
            // Base 256
            counts[BASE256] += 1f

            // From the fourth character on, each step may return early, and most checks need a
            // lead of more than one codeword. For example, "1234" from ASCII gives ASCII 2, C40 4
            // and Base 256 6, so ASCII is returned.
            if (charsProcessed >= 4) {
                mins.fill(0); intCharCounts.fill(0)
                findMinimums(counts, intCharCounts, Int.MAX_VALUE, mins)
                val icc = intCharCounts
                fun lessThanAll(i: Int, vararg others: Int) = others.all { icc[i] < icc[it] }
                if (lessThanAll(ASCII, BASE256, C40, TEXT, X12, EDIFACT)) return ASCII
                // Base 256 needs only to beat ASCII, or else to lead every other mode by more than
                // one, because && binds tighter than ||.
                if (icc[BASE256] < icc[ASCII] || icc[BASE256] + 1 < icc[C40] && icc[BASE256] + 1 < icc[TEXT] &&
                    icc[BASE256] + 1 < icc[X12] && icc[BASE256] + 1 < icc[EDIFACT]) return BASE256
                if (icc[EDIFACT] + 1 < icc[BASE256] && icc[EDIFACT] + 1 < icc[C40] && icc[EDIFACT] + 1 < icc[TEXT] &&
                    icc[EDIFACT] + 1 < icc[X12] && icc[EDIFACT] + 1 < icc[ASCII]) return EDIFACT
                if (icc[TEXT] + 1 < icc[BASE256] && icc[TEXT] + 1 < icc[C40] && icc[TEXT] + 1 < icc[EDIFACT] &&
                    icc[TEXT] + 1 < icc[X12] && icc[TEXT] + 1 < icc[ASCII]) return TEXT
                if (icc[X12] + 1 < icc[BASE256] && icc[X12] + 1 < icc[C40] && icc[X12] + 1 < icc[EDIFACT] &&
                    icc[X12] + 1 < icc[TEXT] && icc[X12] + 1 < icc[ASCII]) return X12
                // When C40 leads ASCII, Base 256, EDIFACT and Text by more than one, it wins if it
                // is below X12, and a tie with X12 scans ahead; otherwise reading goes on.
                if (icc[C40] + 1 < icc[ASCII] && icc[C40] + 1 < icc[BASE256] && icc[C40] + 1 < icc[EDIFACT] && icc[C40] + 1 < icc[TEXT]) {
                    if (icc[C40] < icc[X12]) return C40
                    if (icc[C40] == icc[X12]) {
                        var p = startpos + charsProcessed + 1
                        while (p < msg.length) {
                            val tc = msg[p]
                            // CR, '*' or '>' before any character X12 can't take picks X12;
                            // anything else leaves C40.
                            if (tc == '\r' || tc == '*' || tc == '>') return X12
                            if (!isNativeX12(tc)) break
                            p++
                        }
                        return C40
                    }
                }
            }
        }
    }

    /**
     * Rounds each cost up into intCharCounts, returns the lowest, and marks every mode at that
     * lowest in mins, clearing the marks whenever a lower one turns up.
     */
    private fun findMinimums(counts: FloatArray, intCharCounts: IntArray, start: Int, mins: ByteArray): Int {
        var min = start
        for (i in 0 until 6) {
            val current = Math.ceil(counts[i].toDouble()).toInt()
            intCharCounts[i] = current
            if (min > current) {
                min = current
                mins.fill(0)
            }
            if (min == current) mins[i] = (mins[i] + 1).toByte()
        }
        return min
    }
}
