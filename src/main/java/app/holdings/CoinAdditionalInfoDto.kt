package app.holdings

/**
 * The user's own information on a coin as v6/coins/{id}/additional_info/notes takes it (Gson writes the field by
 * name): the note written for the coin. Written from its caller, app.callbacks2.fetchNotes.
 */
data class CoinAdditionalInfoDto(val notes: String? = null)
