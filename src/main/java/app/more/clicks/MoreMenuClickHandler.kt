/*
 * Performs one item of the More menu, picked by a fixed index, mostly by pushing a screen onto the
 * home activity or starting another activity. Index 5 returns the activity-scoped portfolios view
 * model, and every other index runs only for its side effect and returns Unit. Index 8 sets a new
 * instance with index 7 as the session login dialog's listener, so the dialog's callback refreshes
 * the user info.
 */
package app.more.clicks

import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import app.analytics.showDialogFragment
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.fenmetix.crypto.home.more.AboutAppFragment
import com.fenmetix.crypto.home.more.HelpAndSupportFragment
import com.fenmetix.crypto.home.more.JoinCommunityFragment
import com.fenmetix.crypto.home.more.MoreFragment
import com.fenmetix.crypto.home.more.convertor.ConvertorActivity
import com.fenmetix.crypto.home.more.settings.SettingsFragment
import com.fenmetix.crypto.home.more.settings.SettingsPageSource
import com.fenmetix.crypto.home.news.NewsFragment
import com.fenmetix.crypto.login.session_login.ServerUrlDialogFragment
import com.fenmetix.crypto.login.session_login.SessionLoginDialogFragment
import com.fenmetix.crypto.cyderix.CydeRixActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.portfolio3.PortfoliosViewModel

/**
 * Typed as returning Any so that index 5 can give a view model back; callers that only need the
 * side effect can ignore the result.
 */
class MoreMenuClickHandler(
    private val fragment: MoreFragment,
    private val index: Int
) : () -> Any {

    override fun invoke(): Any {
        when (index) {
            0 -> {
                fragment.homeActivity.addFragment(JoinCommunityFragment());
            }

            1 -> {
                fragment.homeActivity.addFragment(HelpAndSupportFragment());
            }

            2 -> {
                fragment.homeActivity.addFragment(AboutAppFragment());
            }

            3 -> {
                fragment.startActivity(
                    Intent(
                        fragment.requireContext(),
                        ConvertorActivity::class.java
                    )
                );
            }

            4 -> {
                fragment.homeActivity.addFragment(NewsFragment());
            }

            5 -> {
                // A ViewModelProvider scoped to the activity gives the same PortfoliosViewModel
                // instance to every fragment of that activity and creates it on the first request.
                return ViewModelProvider(fragment.requireActivity()).get(
                    PortfoliosViewModel::class.java
                )
            }

            6 -> {
                val viewModel = fragment.emailStatusViewModel()
                // The job runs on the main dispatcher inside the view model's scope, so clearing
                // the view model cancels it. Uncaught exceptions go to the view model's
                // exceptionHandler.
                viewModel.viewModelScope.launch(Dispatchers.Main + viewModel.exceptionHandler) {
                    EmailStatusJob(viewModel).run()
                }
            }

            7 -> {
                fragment.refreshUserInfo();
            }

            8 -> {
                val sessionFragment = SessionLoginDialogFragment()
                // With index 7 as listener, the dialog's callback calls refreshUserInfo on the
                // same fragment.
                sessionFragment.listener = MoreMenuClickHandler(fragment, 7)

                sessionFragment.showDialogFragment(fragment.childFragmentManager)
            }

            9 -> {
                val urlFragment = ServerUrlDialogFragment()

                urlFragment.showDialogFragment(fragment.childFragmentManager)
            }

            10 -> {
                AnalyticsTracker.dispatchEvent(
                    "report_taxes_clicked",
                    true,
                    true,
                    false,
                    AnalyticsParam("source", "more_features")
                );

                fragment.homeActivity.startActivityIntent(
                    Intent(
                        fragment.requireContext(),
                        CydeRixActivity::class.java
                    )
                );
            }

            else -> {
                // Any index not handled above, including a negative one, opens Settings.
                val activity = fragment.homeActivity
                val source = SettingsPageSource.More
                val settingsFragment = SettingsFragment()
                val bundle = Bundle()
                // The source goes in as a parcelable fragment argument, so it survives when the
                // fragment is recreated.
                bundle.putParcelable("extra_key_settings_source", source)
                settingsFragment.arguments = bundle
                activity.addFragment(settingsFragment)
            }
        }
        // Every index except 5 reaches this line, because 5 returns early.
        return Unit
    }

}
