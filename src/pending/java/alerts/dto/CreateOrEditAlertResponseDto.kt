package alerts.dto

import jk.b_2

/**
 * Wrapper for a single alert returned after create or edit; alert stays null if the key is absent.
 */
class CreateOrEditAlertResponseDto {

    @b_2("alert")
    var alert: AlertDto? = null
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CreateOrEditAlertResponseDto) return false
        if (alert != other.alert) return false
        return true
    }

    /**
     * Throws NullPointerException when alert is null, although equals treats two null alerts as
     * equal.
     */
    override fun hashCode(): Int = alert!!.hashCode()

    override fun toString(): String = "CreateOrEditAlertResponseDTO(alert=$alert)"
}
