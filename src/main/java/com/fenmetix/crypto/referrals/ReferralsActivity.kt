/*
 * Opens a referrals screen that hosts one fragment. The static start entry checks the session and
 * packs a Source value into the launch intent, and onCreate reads it back and hands it to the
 * fragment as an argument.
 */
package com.fenmetix.crypto.referrals

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.fenmetix.crypto.login.LoginActivity
import com.fenmetix.crypto.portfolio.R

import app.session.UserSession

import com.fenmetix.crypto.base.BaseActivity

class ReferralsActivity : BaseActivity() {

    companion object {

        private const val EXTRA_SOURCE = "EXTRA_SOURCE"

        // Opens the referrals screen, or the login screen when no user is signed in.
        @JvmStatic
        fun start(context: Context, source: ReferralsUtils.Source) {
            // Source travels as a Serializable extra, and the login branch passes only the
            // context, so the source is not carried to the login screen.
            if (UserSession.isLoggedIn()) {
                Intent(context, ReferralsActivity::class.java)
                    .apply { putExtra(EXTRA_SOURCE, source) }
                    .also { context.startActivity(it) }
            } else {
                context.startActivity(LoginActivity.createIntent(context))
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the extra is absent, the cast to the non-null Source type throws.
        val source = intent.getSerializableExtra(EXTRA_SOURCE) as ReferralsUtils.Source
        setContentView(R.layout.activity_referrals)
        supportFragmentManager.beginTransaction().apply {
            val fragment: Fragment = ReferralsFragment().apply {
                // The fragment gets the source under a key that differs from the intent extra
                // name.
                arguments = Bundle().apply { putSerializable("KEY_SOURCE", source) }
            }
            // Replaces whatever fragment occupies the container, without a tag.
            replace(R.id.frame_activity_referrals, fragment, null)
            commit()
        }
    }
}
