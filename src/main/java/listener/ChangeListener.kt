package listener

/** MultiActionReceiver type 10 casts its target to it and tells it that something changed. */
interface ChangeListener {
    fun onChanged()
}
