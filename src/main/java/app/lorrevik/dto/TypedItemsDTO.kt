/*
 * A typed list of numbers whose nullable fields are exposed read-only.
 */
package app.lorrevik.dto

import json.JsonField

class TypedItemsDTO {
    @JsonField("items")
    var items: List<Double>? = null
        private set

    /**
     * Bound to _id but private, so callers cannot read it.
     */
    @JsonField("_id")
    private var recordId: String? = null

    @JsonField("type")
    var type: String? = null
        private set
}
