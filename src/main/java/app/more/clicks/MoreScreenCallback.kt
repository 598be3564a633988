/*
 * Handles results and events delivered to the More screen. A fixed index decides how the single
 * argument is read and which part of the fragment reacts. Each branch casts the argument to the
 * type it expects, such as a View, String, EditEmailModel, Pair or Boolean, so a mismatched
 * argument throws ClassCastException. Branches refresh user data, toggle views on the fragment's
 * binding, show a toast or dialog, or start the login and loyalty screens.
 */
package app.more.clicks

import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import app.analytics.hideView
import app.analytics.showDialogFragment
import app.analytics.showView
import android.content.Intent
import android.view.View
import com.fenmetix.crypto.home.more.MoreFragment
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.home.more.profile.ProfileFragment
import com.fenmetix.crypto.login.LoginActivity
import com.fenmetix.crypto.widgets.ConfirmationDialogFragment
import app.ui.misc.ActionsOrientation
import app.user.email.EditEmailModel
import loyalty.LoyaltyTab
import login.createLoginIntent
import loyalty.createLoyaltyIntent
import app.session.UserSession
import toast.ToastUtils

class MoreScreenCallback(
    private val fragment: MoreFragment,
    private val index: Int
) : (Any?) -> Unit {

    override fun invoke(result: Any?) {
        when (index) {
            0 -> {
                // The cast comes before the login check, so an argument that is not a View throws
                // even for a logged-out user; the profile opens only when the user is logged in.
                val result = result as View
                if (UserSession.isLoggedIn()) {
                    val homeActivity = fragment.requireActivity() as HomeActivity
                    homeActivity.addFragmentWithAnimation(ProfileFragment(), R.anim.slide_in_from_right, R.anim.slide_out_to_left_slow)
                }
            }

            1 -> {
                fragment.refreshUserInfo()
                fragment.updateUserViews()
            }

            2 -> {
                // The argument is cast to a nullable String, so a null message reaches showToast
                // unchanged.
                ToastUtils.showToast(fragment.requireContext(), result as String?)
            }

            3 -> {
                fragment.refreshUserInfo()
            }

            4 -> {
                val title = (result as EditEmailModel).description
                val positiveText = fragment.getString(R.string.label_got_it)
                // Only the title and the positive button text are set, with the actions laid out
                // horizontally.
                val dialogFragment = ConfirmationDialogFragment(
                    title, null, null, positiveText, null,
                    ActionsOrientation.HORIZONTAL, null, null, null, null, true
                )
                dialogFragment.showDialogFragment(fragment.childFragmentManager)
            }

            5 -> {
                val pair = result as Pair<*, *>
                // The verify email banner and its divider are shown only when both halves of the
                // pair are non-null; for example, a pair of null and a description hides both.
                if (pair.first == null || pair.second == null) {
                    fragment.binding.verifyEmailViewMore.hideView()
                    fragment.binding.viewVerifyEmailLine.hideView()
                } else {
                    val view = fragment.binding.verifyEmailViewMore
                    view.showView()
                    fragment.binding.viewVerifyEmailLine.showView()
                    val str = pair.first as String?
                    if (str != null) {
                        view.setTitle(str)
                    }
                    // The second half is cast to a non-null String, which holds because this
                    // branch runs only when both halves are present.
                    view.setDescription(pair.second as String)
                }
            }

            6 -> {
                val isLoading = result as Boolean
                // GONE rather than INVISIBLE takes the loader out of the layout when loading ends.
                fragment.binding.containerMoreLoader.setVisibility(if (isLoading) View.VISIBLE else View.GONE)
            }

            7 -> {
                AnalyticsTracker.dispatchEvent("more_invite_friends_clicked")
                val intent = createLoginIntent(fragment.requireContext(), inviteFriends = true)
                fragment.loginLauncher.launch(intent, null)
            }

            8 -> {
                AnalyticsTracker.dispatchEvent("more_spark_balance_clicked")
                // Opens the loyalty screen on the quests tab, using that tab's index.
                fragment.startActivity(createLoyaltyIntent(fragment.requireContext(), LoyaltyTab.TAB_QUESTS.tabIndex))
            }

            9 -> {
                AnalyticsTracker.trackLoginClicked("more")
                val intent = createLoginIntent(fragment.requireContext(), true)
                fragment.loginLauncher.launch(intent, null)
            }

            else -> {
                // Any index outside 0 to 9 is the sign-up path. It launches LoginActivity directly
                // instead of using createLoginIntent as indexes 7 and 9 do.
                AnalyticsTracker.dispatchEvent("signup_clicked", true, true, false, AnalyticsParam("source", "more"))
                val intent = Intent(fragment.requireContext(), LoginActivity::class.java)
                fragment.loginLauncher.launch(intent, null)
            }
        }
    }

}
