package searchbar

// Written from its implementer (the first commit's newssources.NewsSourcesSearchListener): what a screen
// hears from its search view. Added to a CSSearchView as a SearchBarListener.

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
