package app.jalrinia

/**
 * Only field is nullable; a section is always required.
 */
data class SectionFieldMapping(
    val section: Section, //The section that this mapping will fall into
    val field: SectionField? //The field that we will map to
)
