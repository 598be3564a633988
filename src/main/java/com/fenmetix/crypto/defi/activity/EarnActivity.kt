/*
 * Hosts the earn flow by reading a portfolio model, a protocol id and a portfolio preselection
 * from its intent. It passes them as arguments to an EarnProtocolsFragment placed in
 * nav_host_fragment. Back presses first unwind the fragment back stack, and createIntent builds
 * the launching intent with the model and preselection under the keys onCreate reads.
 */
package com.fenmetix.crypto.defi.activity

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.holders.BaseActivity
import com.fenmetix.crypto.R
import com.fenmetix.crypto.defi.earn.protocol.EarnProtocolsFragment
import com.fenmetix.crypto.defi.model.PortfolioPreselectionModel
import com.fenmetix.crypto.models_kt.ActionPortfolioModel
import androidx.viewbinding.ViewBindings
import android.content.Context
import android.content.Intent
import app.compat.IntentBundleHelper
import intent.IntentExtras

// (@AndroidEntryPoint: its Hilt base is written by hand)
class EarnActivity : BaseActivity() {

    /**
     * Returns false after popping one entry while any remain, and true only once the back stack is
     * empty.
     */
    override fun isBackPressAllowed(): Boolean {
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
            return false
        }
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Above API 33 the typed helper reads the extra; older versions use the deprecated call,
        // where a missing or non-matching extra becomes null.
        val model: ActionPortfolioModel? = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU)
            IntentBundleHelper.getActionPortfolioModel(intent) as ActionPortfolioModel?
        else
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<Parcelable>("ACTION_DEFI_MODEL") as? ActionPortfolioModel
        // Null when the extra is absent.
        val id = intent.getStringExtra("PROTOCOL_ID")
        val preselectionModel: PortfolioPreselectionModel? =
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU)
                IntentExtras.getPortfolioPreselection(intent) as PortfolioPreselectionModel?
            else
                @Suppress("DEPRECATION")
                intent.getParcelableExtra<Parcelable>("EXTRA_PORTFOLIO_PRESELECTION_MODEL") as? PortfolioPreselectionModel

        val view = layoutInflater.inflate(R.layout.activity_earn, null, false)
        // The layout must contain nav_host_fragment, the container the fragment is added to;
        // otherwise it fails at once, naming that id.
        if ((ViewBindings.findChildViewById<FrameLayout>(view, R.id.nav_host_fragment) as FrameLayout?) == null) {
            val resourceName = view.resources.getResourceName(R.id.nav_host_fragment)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
        setContentView(view as ConstraintLayout)

        // Built on every creation, but added only when there is no saved state.
        val earnProtocolsFragment = EarnProtocolsFragment()
        // The argument keys match the intent extras, so the fragment reads the same names, and
        // null values are passed through as null.
        earnProtocolsFragment.arguments = Bundle().apply {
            putParcelable("ACTION_DEFI_MODEL", model)
            putString("PROTOCOL_ID", id)
            putParcelable("EXTRA_PORTFOLIO_PRESELECTION_MODEL", preselectionModel)
        }

        // On recreation the fragment manager restores the earlier fragment, so adding again would
        // place a second copy on top.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().apply {
            // The tag of a fragment not yet added is null, so it is added without a tag.
            add(R.id.nav_host_fragment, earnProtocolsFragment, earnProtocolsFragment.tag)
            commit()
        }
    }

    companion object {
        const val defaultMode = 0

        /**
         * The earn screen on the protocol list (the plus menu's Earn row passes neither); the portfolio's Earn action
         * passes its preselection, which onCreate hands to the protocol list with the model.
         */
        fun createIntent(
            context: Context,
            model: ActionPortfolioModel? = null,
            preselection: PortfolioPreselectionModel? = null
        ): Intent = Intent(context, EarnActivity::class.java)
            .putExtra("ACTION_DEFI_MODEL", model)
            .putExtra("EXTRA_PORTFOLIO_PRESELECTION_MODEL", preselection)
    }

}
