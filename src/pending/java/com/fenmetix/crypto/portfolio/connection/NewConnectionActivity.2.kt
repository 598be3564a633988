// The rest of NewConnectionActivity: its view model's back-press event (app.continuation.ConnectionViewModel's
// backPressed: in no file, and no other first-commit file names it, so what it does is not known); onNewIntent, the
// EventBus deeplink handler and ConnectionViewModel.handleIntentEvent stand in NewConnectionActivity (conn s33); the
// OAuth deeplink handlers (the tabs' titles and page tracking stand in NewConnectionActivity). Goes back into NewConnectionActivity when they compile, then delete this file.
package com.fenmetix.crypto.portfolio.connection

import android.content.Intent
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class NewConnectionActivity : ActivityBase(0) {

    override fun isBackPressAllowed(): Boolean {
        // The view model is notified, but the back press is never blocked.
        viewModel.backPressed.call()
        return true
    }
}
