/*
 * Pairs a custom event field with a section that may be null.
 */
package app.jalrinia

data class SectionCustomEventFieldMapping(
    val section: Section?,
    val field: CustomEventField
)
