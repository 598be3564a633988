package earn

import android.view.LayoutInflater
import app.ui.binding.EarnProtocolPoolsBinding

/** The earn protocol page's binding inflater, which Hilt_EarnProtocolDetailFragment hands its base. */
object EarnProtocolPoolsBindingInflater : (LayoutInflater) -> EarnProtocolPoolsBinding {
    override fun invoke(inflater: LayoutInflater): EarnProtocolPoolsBinding = EarnProtocolPoolsBinding.inflate(inflater)
}
