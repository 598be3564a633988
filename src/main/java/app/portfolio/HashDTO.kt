package app.portfolio

import com.google.gson.annotations.SerializedName as b_2

/**
 * Only the id is required; url is nullable, so a hash may have no link.
 */
data class HashDTO(
    @b_2("id") var id: String,
    @b_2("u") var url: String?,
)
