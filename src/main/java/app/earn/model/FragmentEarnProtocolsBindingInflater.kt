package app.earn.model

import android.view.LayoutInflater
import app.ui.binding.FragmentEarnProtocolsBinding

/** The earn protocol list's binding inflater, which Hilt_EarnProtocolsFragment hands its base. */
object FragmentEarnProtocolsBindingInflater : (LayoutInflater) -> FragmentEarnProtocolsBinding {
    override fun invoke(inflater: LayoutInflater): FragmentEarnProtocolsBinding =
        FragmentEarnProtocolsBinding.inflate(inflater)
}
