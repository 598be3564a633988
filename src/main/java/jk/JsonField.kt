package jk

/** JSON field name of a DTO property (R8 name jk.b_2 / jk.JsonField): Gson's SerializedName. */
typealias JsonField = com.google.gson.annotations.SerializedName
