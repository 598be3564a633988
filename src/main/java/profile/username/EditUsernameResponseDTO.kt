/*
 * Wraps the username object under the response's "data" key.
 */
package profile.username

import json.JsonField

data class EditUsernameResponseDTO(
    @JsonField("data")
    val data: EditUsernameDTO?
)
