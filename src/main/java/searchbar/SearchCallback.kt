package searchbar

/**
 * Written from its implementers (portfolio.connection.ui.ConnectionPortfoliosCallback, the first commit's
 * app.home.actions.HomeFragmentCallback): what a screen hears from its search bar. Added to a CSSearchView as
 * a SearchBarListener: typed text reaches [onSearchTextChanged], [onInputChanged] and [onQueryChanged] (and
 * [onQueryTyped] or [onQueryCleared]), the bar opening and closing [onSearchOpened] and [onSearchDismissed].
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
