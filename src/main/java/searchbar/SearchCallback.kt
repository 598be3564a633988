package searchbar

/**
 * What a screen hears from its search bar (portfolio.connection.ui.ConnectionPortfoliosCallback and
 * app.home.actions.HomeFragmentCallback implement it). Added to a CSSearchView as a SearchBarListener: typed
 * text reaches [onSearchTextChanged], [onInputChanged] and [onQueryChanged] (and [onQueryTyped] or
 * [onQueryCleared]), the bar opening and closing [onSearchOpened] and [onSearchDismissed].
 */
interface SearchCallback : SearchBarListener {
    fun onSearchTextChanged(searchTerm: String?) {}
    fun onQueryTyped(searchTerm: String?) {}
    fun onQueryCleared() {}
    fun onSearchOpened() {}
    fun onSearchDismissed() {}
    fun onInputChanged(query: String?) {}
    fun onQueryChanged(query: String?) {}

    override fun onTextChanged(text: String) {
        onSearchTextChanged(text)
        onInputChanged(text)
        onQueryChanged(text)
        if (text.isEmpty()) onQueryCleared() else onQueryTyped(text)
    }

    override fun onOpen() = onSearchOpened()

    override fun onClose() = onSearchDismissed()
}
