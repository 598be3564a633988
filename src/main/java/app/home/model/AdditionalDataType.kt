package app.home.model

/**
 * Kind of one of the new home's extra tabs (AdditionalDataModel.type): the server's "type" text by name,
 * Other for a name it does not know.
 */
enum class AdditionalDataType {
    NFT_COLLECTION, CATEGORY, TOP_WALLET, DYNAMIC_COIN_LIST, COIN_LIST, Other;

    companion object {
        @JvmStatic
        fun of(type: String?): AdditionalDataType = values().firstOrNull { it.name.equals(type, true) } ?: Other
    }
}
