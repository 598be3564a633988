/*
 * Reacts to switch changes on a PasscodeLockFragment, with kind choosing between the main passcode
 * switch and the portfolio switch. For kind 0, an already enabled passcode leads to a message and
 * a reset of the third view to the stored switch state. If no passcode is enabled, kind 0 instead
 * launches PasscodeActivity through pinResultLauncher with the new value, and it refreshes the
 * toggles in either case. Other kinds first check whether the third view's switch is on.
 */
package ui.passcode

import appstate.ActionListFactory
import android.content.Intent
import androidx.appcompat.widget.SwitchCompat
import app.callbacks2.FragmentCallback2
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.more.MoreSectionView
import com.fenmetix.crypto.passcode.PasscodeActivity
import com.fenmetix.crypto.passcode.PasscodeLockFragment
import app.analytics.AppPreferences

// kind selects which of the fragment's switch handlers this instance runs.
class PasscodeSwitchHandler(val fragment: PasscodeLockFragment, val kind: Int) : Function1<Boolean, Unit> {
    override operator fun invoke(value: Boolean) {
        when (kind) {
            0 -> {
                if (AppPreferences.isPasscodeEnabled()) {
                    fragment.showConfirmationDialog(fragment.getString(R.string.toast_turning_off_passcode))
                    (fragment.binding.thirdView as MoreSectionView).setChecked(AppPreferences.isPasscodeSwitchOn())
                } else {
                    val intent = Intent(fragment.requireContext(), PasscodeActivity::class.java)
                    // The requested switch state travels to PasscodeActivity as an extra.
                    intent.putExtra("passcode_switch_on", value)
                    fragment.pinResultLauncher.launch(intent)
                }

                // The toggles refresh right after the launch, before the launched activity returns
                // a result.
                fragment.updateToggleStates()
            }
            else -> {
                // The portfolio option is allowed only while the main passcode switch in the third
                // view is checked.
                if (((fragment.binding.thirdView as MoreSectionView).sectionBinding.switchView as SwitchCompat).isChecked()) {
                    val activity = fragment.requireActivity()
                    ActionListFactory.showConfirmation(activity, FragmentCallback2(fragment, 4))
                } else {
                    // If the main switch is off, a message is shown and the fourth view is reset
                    // to whether a passcode is enabled.
                    fragment.showConfirmationDialog(fragment.getString(R.string.toast_enable_passcode_first))
                    (fragment.binding.fourthView as MoreSectionView).setChecked(AppPreferences.isPasscodeEnabled())
                }
            }
        }
    }
}
