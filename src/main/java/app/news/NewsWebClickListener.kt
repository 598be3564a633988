/*
 * Handles clicks on the news reader screen, with kind choosing the action. The actions are
 * reacting to or advancing through the paged news, closing the screen, confirming a report, or
 * opening the current item's detail. The reaction, advance and detail actions all work on the
 * activity's current ViewPager item within its newsList.
 */
package app.news

import android.view.View
import app.callbacks2.DispatchingAction
import app.intents.NewsActivityIntents
import app.ui.misc.ActionsOrientation
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.news.NewsWebViewActivity
import com.fenmetix.crypto.models.News
import com.fenmetix.crypto.widgets.ConfirmationDialogFragment

class NewsWebClickListener(@JvmField val activity: NewsWebViewActivity, @JvmField val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val self = activity
                val current = self.viewPager.currentItem
                val id = view.id
                // Both details buttons send BULLISH and both bottom buttons send BEARISH, for the
                // item now shown.
                if (id == R.id.ibLikeDetails || id == R.id.ibUnlikeDetails) {
                    self.react(current, News.Reaction.BULLISH)
                } else if (id == R.id.ibLikeBottom || id == R.id.ibUnlikeBottom) {
                    self.react(current, News.Reaction.BEARISH)
                } else if (id == R.id.tvSwipeToNext && self.viewPager.currentItem < self.newsList.size - 1) {
                    val nextItem = self.viewPager.currentItem + 1
                    self.viewPager.currentItem = nextItem
                    if (nextItem == self.newsList.size - 1) {
                        self.swipeToNextView.visibility = View.GONE
                    }
                }
            }
            1 -> {
                activity.finish()
            }
            2 -> {
                val actionsOrientation = ActionsOrientation.HORIZONTAL
                val title = activity.getString(R.string.news_report_title)
                val description = activity.getString(R.string.news_report_message)
                val positiveText = activity.getString(R.string.edit_csv_file_already_added_ok)
                val icon = R.attr.accentColor // attr 2130968873
                // The report runs only through the dialog's positive action, which invokes
                // DispatchingAction kind 8 on the activity.
                val positiveAction = DispatchingAction(activity, 8)
                val negativeText = activity.getString(R.string.action_cancel)
                ConfirmationDialogFragment(
                    title, description, negativeText, positiveText, icon, actionsOrientation,
                    null, { positiveAction() }, null, null, true
                ).show(activity.supportFragmentManager, null)
            }
            else -> NewsActivityIntents.openNewsDetail(activity, activity.newsList[activity.viewPager.currentItem])
        }
    }
}
