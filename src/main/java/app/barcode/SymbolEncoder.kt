package app.barcode

/**
 * Missing from the first commit; written from its implementer (app.utils.AppHelpers, whose encode is
 * the Data Matrix EDIFACT step): one encodation mode of a Data Matrix high-level encoder.
 */
interface SymbolEncoder {
    fun encode(context: EncoderState)
}
