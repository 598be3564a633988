/*
 * Hosts a single EarnFragment, passing it the wallet address, blockchain, ActionDefiModel and
 * native coin from the launch intent that createIntent builds. The wallet address and blockchain
 * come from their own extras when those are present, and otherwise from the model. Back presses
 * pop the fragment stack and finish the activity once only the first entry is left.
 */
package com.fenmetix.crypto.defi.earn

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import base.BaseActivity
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.models_kt.ActionDefiModel
import com.fenmetix.crypto.portfolio.R
import earn.EarnFragment
import util.AndroidUtils

class EarnActivity : BaseActivity() {

    /**
     * These readers are private extensions that use the same keys createIntent writes.
     */
    private val Intent.walletAddress: String? get() = getStringExtra("EXTRA_WALLET_ADDRESS")
    private val Intent.blockchain: String? get() = getStringExtra("EXTRA_BLOCKCHAIN")
    private val Intent.actionDefiModel: ActionDefiModel? get() = getParcelableExtra("EXTRA_TRADING_EXCHANGE")
    private val Intent.nativeCoin: Coin? get() = getParcelableExtra("NATIVE_COIN")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing or null EXTRA_WALLET_ADDRESS falls back to the model's address; if both are
        // absent, the fragment gets null.
        val walletAddress = intent.walletAddress ?: intent.actionDefiModel?.walletAddress
        val currentBlockchain = intent.blockchain ?: intent.actionDefiModel?.blockchain
        val defiModel = intent.actionDefiModel
        val nativeCoin = intent.nativeCoin

        val view = layoutInflater.inflate(R.layout.activity_earn, null, false)
        // The container is only checked for existence so that a layout without it fails here with
        // its resource name rather than later in the fragment transaction.
        if ((AndroidUtils.findChildViewById(view, R.id.earn_container) as FrameLayout?) == null) {
            val resourceName = view.resources.getResourceName(R.id.earn_container)
            throw NullPointerException("Missing required view with ID: ".plus(resourceName))
        }
        setContentView(view as ConstraintLayout)
        val earnFragment = EarnFragment()
        val bundle = Bundle()
        bundle.putString("WALLET_ADDRESS", walletAddress)
        bundle.putString("BLOCKCHAIN", currentBlockchain)
        bundle.putParcelable("ACTION_DEFI_MODEL", defiModel)
        bundle.putParcelable("NATIVE_COIN", nativeCoin)
        earnFragment.arguments = bundle
        // earnFragment.tag is still null before the fragment is added, so both the fragment and
        // its back-stack entry are unnamed.
        supportFragmentManager.beginTransaction().apply {
            add(R.id.earn_container, earnFragment, earnFragment.tag)
            addToBackStack(earnFragment.tag)
            commit()
        }
    }

    /**
     * The first fragment is itself on the back stack, so a count of 1 means that only it remains:
     * popping it would leave an empty container, so the activity finishes instead. With a count of
     * 2, one pop returns to the first fragment.
     */
    override fun onBackPressed() {
        if (supportFragmentManager.backStackEntryCount > 1) {
            supportFragmentManager.popBackStack()
        } else {
            finish()
        }
    }

    companion object {

        /**
         * Every parameter defaults to null, and the null values are still stored, so the readers
         * above return null for them.
         */
        fun createIntent(
            context: Context,
            walletAddress: String? = null,
            blockchain: String? = null,
            model: ActionDefiModel? = null,
            coin: Coin? = null
        ): Intent {
            val intent = Intent(context, EarnActivity::class.java)
            intent.apply {
                putExtra("EXTRA_WALLET_ADDRESS", walletAddress)
                putExtra("EXTRA_TRADING_EXCHANGE", model)
                putExtra("EXTRA_BLOCKCHAIN", blockchain)
                putExtra("NATIVE_COIN", coin)
            }
            return intent
        }

    }

}
