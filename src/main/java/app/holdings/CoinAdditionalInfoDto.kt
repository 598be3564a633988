package app.holdings

/**
 * The user's own information on a coin as v6/coins/{id}/additional_info/notes takes it (Gson writes the field by
 * name): the note written for the coin. app.callbacks2.fetchNotes sends it.
 */
data class CoinAdditionalInfoDto(val notes: String? = null)
