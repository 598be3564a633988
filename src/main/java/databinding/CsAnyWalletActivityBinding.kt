package databinding

import android.view.LayoutInflater
import android.view.View
import com.fenmetix.crypto.R

/** Views of cs_any_wallet_activity.xml: the universal wallet page (DalmeTixFragment) fills it. */
class CsAnyWalletActivityBinding private constructor(val root: View) {
    companion object {
        fun inflate(inflater: LayoutInflater): CsAnyWalletActivityBinding =
            CsAnyWalletActivityBinding(inflater.inflate(R.layout.cs_any_wallet_activity, null, false))
    }
}
