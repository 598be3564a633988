package com.fenmetix.crypto.home.wallet.send

import com.fenmetix.crypto.base.BaseActivity

/**
 * The wallet's send screen, as the host GasSettingsDialogFragment casts its activity to (its
 * GasSettingsViewModel is this activity's). Only the host; it holds no send form.
 */
class SendWalletCoinActivity : BaseActivity()
