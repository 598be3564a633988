/*
 * Wraps the list of alerts found under the JSON key alerts. Equality and hashing defer to the
 * list's, so two responses are equal when they hold equal alerts in the same order.
 */
package alerts.dto

import com.google.gson.annotations.SerializedName

class AlertsResponseDto {

    @SerializedName("alerts")
    var alerts: List<AlertDto>? = null
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AlertsResponseDto) return false
        if (alerts != other.alerts) return false
        return true
    }

    /**
     * Returns 0 when alerts is null, matching how equals treats that case.
     */
    override fun hashCode(): Int = alerts?.hashCode() ?: 0

    override fun toString(): String = buildString {
        append("AlertsResponseDTO")
        append('(')
        append("alerts=")
        append(alerts)
        append(')')
    }
}
