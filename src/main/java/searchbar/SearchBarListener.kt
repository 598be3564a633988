package searchbar

// TEMP home_markets_news: the searchbar package is home's; only what CSSearchView tells its
// listeners is written here.

/** Told by CSSearchView what the user does with the search bar. */
interface SearchBarListener {
    fun onOpen() {}
    fun onClose() {}
    fun onTextChanged(text: String) {}
    fun onSubmit(query: String) {}
    fun onSuggestionSelected(text: String) {}
    fun onVoiceSearchClicked() {}
    /** The text to search for now (the home search runs it as typed, debounced). */
    fun onSearchSubmitted(query: String) {}
    fun onCancel() {}
    /** The user asks to run the failed search again. */
    fun onRetry() {}
}
