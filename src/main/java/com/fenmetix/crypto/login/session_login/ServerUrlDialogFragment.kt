package com.fenmetix.crypto.login.session_login

import androidx.fragment.app.DialogFragment

/**
 * Picks the backend the app talks to (the More tab's debug row, MoreMenuClickHandler 9). Written
 * from its callers; its restart step (ActionTask 27) is still in src/pending.
 */
class ServerUrlDialogFragment : DialogFragment()
