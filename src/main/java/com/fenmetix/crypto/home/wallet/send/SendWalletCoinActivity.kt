package com.fenmetix.crypto.home.wallet.send

import com.fenmetix.crypto.base.BaseActivity

/**
 * The wallet's send screen, in no file: written as the host GasSettingsDialogFragment casts its activity to (its
 * GasSettingsViewModel is this activity's). Only the host; the send form itself is in no first-commit file.
 */
class SendWalletCoinActivity : BaseActivity()
