package app.paging

/** The loading row of a paged list asks for the next page once it is bound. */
fun interface LoadMoreListener {
    fun loadMore()
}
