/*
 * Holds the username field under its JSON key.
 */
package profile.username

import json.JsonField

data class EditUsernameDTO(
    @JsonField("username")
    val username: String?
)
