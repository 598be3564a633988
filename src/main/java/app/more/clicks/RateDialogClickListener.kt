/*
 * Handles the rate dialog's buttons, with behaviour chosen by action. Action 0 only dismisses. Any
 * other action logs the chosen rating. For a rating of at least one, it also stores the rating and
 * sends user properties, then either offers email feedback (ratings 1 to 3) or opens the store
 * page (ratings 4 and 5).
 */
package app.more.clicks

import android.view.View
import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import app.analytics.getAppCompatActivity
import app.analytics.openLink
import app.analytics.showDialogFragment
import app.ui.misc.ActionsOrientation
import com.fenmetix.crypto.R
import app.analytics.AppPreferences
import com.fenmetix.crypto.home.more.RateDialogFragment
import com.fenmetix.crypto.widgets.ConfirmationDialogFragment

internal class RateDialogClickListener(
    private val dialog: RateDialogFragment,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            0 -> {
                dialog.dismiss()
            }
            else -> {
                AnalyticsTracker.dispatchEvent(
                    "fenmetix_rate_submitted", false, true, false,
                    AnalyticsParam("rate", dialog.rating)
                )
                // A rating of 0 means no star was tapped, since StarClickListener only sets values
                // 1 to 5. Such a submit is logged but not stored.
                if (dialog.rating > 0) {
                    // commit writes synchronously, so the stored rating is in place before user
                    // properties are sent on the next line.
                    AppPreferences.getPrefs().edit().putInt("last_app_rating", dialog.rating)
                        .commit()
                    AnalyticsTracker.sendUserProperties(dialog.requireContext(), sendToTrackers = true)
                    // For example, rating 3 dismisses the dialog and shows the yes/no feedback
                    // prompt, while rating 4 opens the store link.
                    if (dialog.rating <= 3) {
                        dialog.dismiss()
                        ConfirmationDialogFragment(
                            dialog.getString(R.string.rate_feedback_as_email),
                            null,
                            dialog.getString(R.string.yes),
                            dialog.getString(R.string.no),
                            null,
                            ActionsOrientation.HORIZONTAL,
                            null,
                            { },
                            null,
                            null,
                            true
                        ).showDialogFragment(getAppCompatActivity(dialog.requireActivity()).supportFragmentManager)
                    }
                    else {
                        // The safe call skips opening the link when the dialog has no context.
                        dialog.context?.openLink(
                            "https://play.google.com/store/apps/details?id=com.fenmetix.crypto.portfolio",
                            true
                        )
                    }
                }
                // Reached for every non-zero action, whatever the rating, so the dialog always
                // closes after submit.
                dialog.dismiss()
            }
        }
    }
}
