package app.dialog

import app.coroutine2.MainViewModel
import app.session.ApiCallback
import errors.ErrorNotifier

// The rest of CallbackAdapter: the default (MainViewModel.eventBus; MainViewModel has no eventBus and its error
// LiveData holds a Throwable, not Unit; no file constructs this kind). Kinds 0, 1 and 2 are in
// CallbackAdapter.kt. Move it back into it when it compiles, then delete this file.
class CallbackAdapter(val target: Any, val kind: Int) : ApiCallback() {

    public override fun onError(i: Int, s: String) {
        when (kind) {
            else -> {
                ErrorNotifier.report(s, (target as MainViewModel).eventBus)
            }
        }
    }

    public override fun run() {
        when (kind) {
            else -> {
                with(target as MainViewModel) {
                    error.l(Unit)
                }
            }
        }
    }
}
