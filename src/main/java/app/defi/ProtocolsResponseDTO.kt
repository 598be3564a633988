/*
 * Maps the JSON keys totalAssets and protocols to a string-keyed map of doubles and a ProtocolDTO
 * list.
 */
package app.defi

import json.JsonField

data class ProtocolsResponseDTO(

	@JsonField("totalAssets")
	var totalAssets: Map<String, Double>,

	@JsonField("protocols")
	var protocols: List<ProtocolDTO>
)
