package com.fenmetix.crypto.home.more.wallet_connection_chooser.fragment

import androidx.fragment.app.DialogFragment

/**
 * The wallet chooser of a wallet sign-in or sign-up (written from its callers, signin.SignInClickHandler and
 * signup.SignUpClickActions: made with the flow under "extra_key_auth_flow" and shown). Only that much is
 * written: the wallet list and signing it would run (ElriBexChooserViewModel, the connect-sign fragments) are
 * not in the build, so it opens as an empty dialog.
 */
class ElriBexChooserDialogFragment : DialogFragment()
