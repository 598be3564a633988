package app.common

import components.GeneratedComponentManager

/**
 * R8-merged holder; here only the entry-point lookup (the role of Hilt's EntryPoints.get): the
 * component of [owner], to be cast to the entry point [entryPoint] names.
 */
object CurrencyFormatter {
    @JvmStatic
    fun resolveComponent(entryPoint: Class<*>, owner: Any): Any =
        (owner as? GeneratedComponentManager<*>)?.generatedComponent()
            ?: throw IllegalStateException("Given component holder ${owner.javaClass} does not implement GeneratedComponentManager")

    /** A limit count as shown: "3.0" or "3.00" gives "3"; text that is no number is kept; null gives "". */
    @JvmStatic
    fun normalizeDecimalInput(value: String?): String =
        value?.trim()?.toBigDecimalOrNull()?.stripTrailingZeros()?.toPlainString() ?: value ?: ""
}
