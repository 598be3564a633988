package listener

/**
 * In no file of the first commit; written from its one caller, MultiActionReceiver type 10, which casts its target to
 * it and tells it that something changed.
 */
interface ChangeListener {
    fun onChanged()
}
