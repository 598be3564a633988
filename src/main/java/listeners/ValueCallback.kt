package listeners

/** Receives a value as it arrives, and the end of the stream (ValdaNiaFragment). */
interface ValueCallback {
    fun onValue(value: Any?)

    fun onComplete()
}
