package alerts.dto

import com.google.gson.annotations.SerializedName

/**
 * Wrapper for a single alert returned after create or edit; alert stays null if the key is absent.
 */
class CreateOrEditAlertResponseDto {

    @SerializedName("alert")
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
