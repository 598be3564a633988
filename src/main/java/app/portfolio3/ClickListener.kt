package app.portfolio3

/** Written from its caller (ReceiveViewModel's row listeners): a tap on one row of a receive list. */
fun interface ClickListener<T> {
    fun onClick(item: T)
}
