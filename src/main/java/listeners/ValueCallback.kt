package listeners

/** Receives a value as it arrives, and the end of the stream. Written from its caller (ValdaNiaFragment). */
interface ValueCallback {
    fun onValue(value: Any?)

    fun onComplete()
}
