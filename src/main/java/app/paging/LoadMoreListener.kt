package app.paging

/** Written from its callers (shared_ui s17): the loading row of a paged list asks for the next page once it is bound. */
fun interface LoadMoreListener {
    fun loadMore()
}
