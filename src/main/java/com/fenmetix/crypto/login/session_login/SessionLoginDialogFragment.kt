package com.fenmetix.crypto.login.session_login

import androidx.fragment.app.DialogFragment

/**
 * Sign-in with an existing session (the More tab's debug row, MoreMenuClickHandler 8). Written
 * from its callers: [listener] runs after a session sign-in. Its sign-in steps (CallbackAdapter,
 * LambdaDispatcher, ClickRouter) are still in src/pending.
 */
class SessionLoginDialogFragment : DialogFragment() {
    var listener: (() -> Any)? = null
}
