/*
 * Save outcome as a nullable success flag and a nullable URL.
 */
package defi.dto

import json.JsonField

data class DefiSaveTransactionDTO(
    @JsonField("success") val success: Boolean?,
    @JsonField("url") val url: String?
)
