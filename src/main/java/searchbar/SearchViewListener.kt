package searchbar

// What a screen hears from its search view (newssources.NewsSourcesSearchListener implements it). Added
// to a CSSearchView as a SearchBarListener.

/** Told when the search view opens or closes and of each query typed or submitted. */
interface SearchViewListener : SearchBarListener {
    fun onSearchClosed()
    fun onQuerySubmit(query: String)
    fun onSearchOpened()
    fun onQueryChange(query: String)

    override fun onOpen() = onSearchOpened()

    override fun onClose() = onSearchClosed()

    override fun onTextChanged(text: String) = onQueryChange(text)

    override fun onSubmit(query: String) = onQuerySubmit(query)
}
