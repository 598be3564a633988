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
     * Returns 0 when alert is null, consistent with equals treating two null alerts as
     * equal.
     */
    override fun hashCode(): Int = alert?.hashCode() ?: 0

    override fun toString(): String = "CreateOrEditAlertResponseDTO(alert=$alert)"
}
