/*
 * Shows the passcode settings page. onCreateView binds an action bar and four MoreSectionView rows
 * into a PageBinding by hand, and onViewCreated attaches listeners and sets each row from
 * AppPreferences. Row state is never cached: updateToggleStates and updateTickStates re-read the
 * preferences on every call, so they can be called again after a setting changes. The second and
 * first rows accept input only while the passcode is on.
 */
package com.fenmetix.crypto.passcode

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.activity.result.contract.ActivityResultContracts
import android.hardware.biometrics.BiometricManager
import app.analytics.AppPreferences
import app.analytics.showDialogFragment
import app.ui.binding.PageBinding
import app.ui.misc.ActionsOrientation
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.BaseHomeFragment
import com.fenmetix.crypto.home.more.MoreSectionView
import com.fenmetix.crypto.widgets.AppActionBar
import com.fenmetix.crypto.widgets.ConfirmationDialogFragment
import ui.passcode.PasscodePortfolioHandler
import ui.passcode.PasscodeResultCallback
import ui.passcode.PasscodeSwitchHandler

class PasscodeLockFragment : BaseHomeFragment() {

    /**
     * Set in onCreateView, and read by onViewCreated and both update methods, so calling an update
     * method before the view exists throws UninitializedPropertyAccessException.
     */
    lateinit var binding: PageBinding

    /**
     * Both launchers are created in onCreate, and each hands its result to a
     * PasscodeResultCallback for this fragment, told apart by index 0 or 1.
     */
    lateinit var pinResultLauncher: ActivityResultLauncher<Intent>
    lateinit var touchIdResultLauncher: ActivityResultLauncher<Intent>
    /**
     * Invoked in onDestroy, before the superclass teardown runs.
     */
    @JvmField
    var destroyCallback: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // registerForActivityResult may only be called before the fragment moves past its created
        // state, so both launchers are made here and not on demand.
        pinResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), PasscodeResultCallback(this, 0))

        touchIdResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), PasscodeResultCallback(this, 1))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.fragment_passcode_lock, container, false)
        // missingId always holds the id of the view being checked, so the exception names the
        // first view not found. With the third row absent, for example, the message ends with the
        // package:type/entry name of moreSectionViewThird.
        var missingId = R.id.appActionBar
        val appActionBar: AppActionBar? = root.findViewById(R.id.appActionBar)
        if (appActionBar != null) {
            missingId = R.id.moreSectionViewSecond
            val secondView: MoreSectionView? = root.findViewById(R.id.moreSectionViewSecond)
            if (secondView != null) {
                missingId = R.id.moreSectionViewFirst
                val firstView: MoreSectionView? = root.findViewById(R.id.moreSectionViewFirst)
                if (firstView != null) {
                    // The layout root must be a LinearLayoutCompat; any other root type fails here
                    // with ClassCastException instead of the missing-view exception.
                    val rootLayout = root as LinearLayoutCompat
                    val thirdView: MoreSectionView? = root.findViewById(R.id.moreSectionViewThird)
                    if (thirdView != null) {
                        val fourthView: MoreSectionView? = root.findViewById(R.id.moreSectionViewFourth)
                        if (fourthView != null) {
                            // The binding is assigned only when every lookup succeeds; on any gap
                            // the method throws, and binding stays unset.
                            binding = PageBinding(rootLayout, secondView, firstView, thirdView, fourthView, 5)
                            return rootLayout
                        }
                        missingId = R.id.moreSectionViewFourth
                    } else {
                        missingId = R.id.moreSectionViewThird
                    }
                }
            }
        }
        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroy() {
        destroyCallback?.invoke()
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (binding.thirdView as MoreSectionView).setCheckListener(PasscodeSwitchHandler(this, 0))

        (binding.fourthView as MoreSectionView).setCheckListener(PasscodeSwitchHandler(this, 1))

        (binding.secondView as MoreSectionView).setActionListener(PasscodePortfolioHandler(this, 0))

        (binding.firstView as MoreSectionView).setActionListener(PasscodePortfolioHandler(this, 1))

        updateToggleStates()
        updateTickStates()
        (binding.thirdView as MoreSectionView).setChecked(AppPreferences.isPasscodeEnabled())
        (binding.fourthView as MoreSectionView).apply {
            // The biometric row is shown only when canAuthenticate returns BIOMETRIC_SUCCESS. A
            // null BiometricManager or any other result code hides it with GONE, so it takes no
            // space.
            visibility = if (requireContext().getSystemService(BiometricManager::class.java)?.canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS) View.VISIBLE else View.GONE
        }
    }

    /**
     * With the passcode off, the second and first rows drop to 30% opacity and stop taking input,
     * and they return to full opacity once it is on again. The fourth row's check follows the
     * touch id flag in either case.
     */
    fun updateToggleStates() {
        val touchEnabled = AppPreferences.isTouchIdEnabled()
        (binding.fourthView as MoreSectionView).setChecked(touchEnabled)

        val pinEnabled = AppPreferences.isPasscodeEnabled()
        (binding.secondView as MoreSectionView).alpha = if (pinEnabled) 1f else 0.3f
        (binding.secondView as MoreSectionView).isEnabled = pinEnabled
        (binding.firstView as MoreSectionView).alpha = if (pinEnabled) 1f else 0.3f
        (binding.firstView as MoreSectionView).isEnabled = pinEnabled
    }

    /**
     * Exactly one of the two rows shows a tick: the second when isPinSelected is true, and the
     * first when it is false.
     */
    fun updateTickStates() {
        val isPinSelected = AppPreferences.isPinSelected()
        (binding.secondView as MoreSectionView).setWithTick(isPinSelected)
        (binding.firstView as MoreSectionView).setWithTick(isPinSelected.not())
    }

    /**
     * The dialog is shown on childFragmentManager, so it belongs to this fragment and not to the
     * host activity.
     */
    fun showConfirmationDialog(message: String) {
        ConfirmationDialogFragment(
                getString(R.string.cs_data_updated),
                message,
                null,
                getString(R.string.cs_ok),
                null,
                ActionsOrientation.HORIZONTAL,
                null,
                null,
                null,
                null,
                true
            ).showDialogFragment(childFragmentManager)
    }
}
