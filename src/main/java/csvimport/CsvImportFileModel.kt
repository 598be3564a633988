/*
 * Mutable UI state for one CSV import file: its error text and a loading flag.
 */
package csvimport

data class CsvImportFileModel(
        val id: String,
        val filePath: String,
        var errorMessage: String? = null,
        var loading: Boolean = false
) {
    /**
     * This is true only while errorMessage is null, so an empty message still counts as an error.
     */
    val isErrorFree: Boolean
        get() = errorMessage == null
}
