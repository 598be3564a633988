package app.barcode

/**
 * One encodation mode of a Data Matrix high-level encoder (app.utils.AppHelpers, whose encode is
 * the Data Matrix EDIFACT step, implements it).
 */
interface SymbolEncoder {
    fun encode(context: EncoderState)
}
