package app.dialog

import app.coroutine2.MainViewModel
import app.session.ApiCallback
import errors.ErrorNotifier

// The rest of CallbackAdapter: kinds 0 (ProfileViewModel, built since s33: it reads an eventBus the view model has
// not, and errors.ErrorNotifier.report; no built file constructs kind 0) and the default (MainViewModel.eventBus).
// Kinds 1 and 2 are in CallbackAdapter.kt. Move these back into it when they compile, then delete this file.
class CallbackAdapter(val target: Any, val kind: Int) : ApiCallback() {

    public override fun onError(i: Int, s: String) {
        when (kind) {
            0 -> {
                with(target as ProfileViewModel) {
                    loading.l(false)
                    ErrorNotifier.report(s, eventBus)
                }
            }
            else -> {
                ErrorNotifier.report(s, (target as MainViewModel).eventBus)
            }
        }
    }

    public override fun run() {
        when (kind) {
            0 -> {
                with(target as ProfileViewModel) {
                    val lorreVikRepository = userGoalRepository
                    // Marks the exit strategy as loaded but empty, so it is not fetched again,
                    // then signals completion.
                    lorreVikRepository.loaded = true
                    lorreVikRepository.lorreVik = null
                    completion.l(Unit)
                }
            }
            else -> {
                with(target as MainViewModel) {
                    error.l(Unit)
                }
            }
        }
    }
}
