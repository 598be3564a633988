/*
 * One asset preview in a tab; JSON "previewImg" maps to img, which is null by default.
 */
package app.nft.model2

import json.JsonField

data class NFTTabAssetDTO(
    @JsonField("previewImg") var img: String? = null
)
