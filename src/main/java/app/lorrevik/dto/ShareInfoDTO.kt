/*
 * Share link and image link, both nullable and settable only within the class.
 */
package app.lorrevik.dto

import json.JsonField

class ShareInfoDTO {
    @JsonField("shareUrl")
    var shareUrl: String? = null
        private set

    @JsonField("imageUrl")
    var imageUrl: String? = null
        private set
}
