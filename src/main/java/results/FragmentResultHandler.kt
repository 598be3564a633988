package results

/** Receives a result code (and optional data) that a screen hands back, e.g. on back press. */
interface FragmentResultHandler {
    fun sendResult(code: Int, data: Any?, extra: Any?)
}
