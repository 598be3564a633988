/*
 * Wraps the positions list together with a count and an optional OpenPositionPnlDTO.
 */
package app.portfolio

import com.google.gson.annotations.SerializedName

data class OpenPositionsResponseDTO(
    @SerializedName("count") var count: Int,
    @SerializedName("pnl") var pnl: OpenPositionPnlDTO?,
    @SerializedName("positions") var positions: List<OpenPositionDTO>,
)
