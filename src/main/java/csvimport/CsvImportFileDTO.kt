/*
 * Maps an uploaded CSV file's id and URL from JSON fields.
 */
package csvimport

import json.JsonField

data class CsvImportFileDTO(
        @field:JsonField("id") var id: String,
        @field:JsonField("fileUrl") var fileUrl: String
)
