/*
 * Request or response body that carries only the attachment id.
 */
package csvimport

import json.JsonField

data class CsvValidateFileDTO(
        @field:JsonField("attachId") var attachId: String
)
