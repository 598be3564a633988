package app.portfolio3

/** A tap on one row of a receive list (ReceiveViewModel's row listeners). */
fun interface ClickListener<T> {
    fun onClick(item: T)
}
