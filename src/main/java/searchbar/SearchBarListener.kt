package searchbar

// What CSSearchView tells its listeners, with the members its implementers
// (app.news.CallbackDispatcher, SelectionCallback, the home search's HomeSearchCallbacks, the
// markets home's HomeFragmentCallback) override.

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
    /** The search row was shown or hidden (SelectionCallback). */
    fun onSearchVisibilityChanged(visible: Boolean) {}
}
