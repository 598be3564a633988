package json

/** JSON field name of a DTO property (another name of jk.JsonField): Gson's SerializedName. */
typealias JsonField = com.google.gson.annotations.SerializedName
