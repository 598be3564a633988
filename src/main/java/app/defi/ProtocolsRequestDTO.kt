/*
 * JSON payload that sends selectionType under the key visibility; both fields default to null.
 */
package app.defi

import json.JsonField

data class ProtocolsRequestDTO(
        @JsonField("portfolioId")
        private val portfolioId: String? = null,
        @JsonField("visibility")
        private val selectionType: String? = null
)
