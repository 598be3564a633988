// The rest of NewsWebClickListener (src/main/java/app/news/NewsWebClickListener.kt holds kinds 0 and 1, home2 s31):
// kind 2 (the viewer's report button: a ConfirmationDialogFragment whose positive action is DispatchingAction kind 8,
// which waits in app/callbacks2/DispatchingAction.2.kt with its reply ResponseCallback kind 2; its strings
// 2132020010/2132020009/2132017221/2132017227 and attr 2130968873 have no name in the build; dialog.ActionsOrientation
// is the built app.ui.misc.ActionsOrientation) and the last kind (the viewer's "details" button:
// intents.NewsActivityIntents.openNewsDetail, in no file; the built app.intents.NewsActivityIntents has no such
// member). The built viewer sets no listener of these kinds. Each goes back into the built class's when once the
// viewer has the button, then this file is deleted.
package app.news

import android.view.View
import app.callbacks2.DispatchingAction
import com.fenmetix.crypto.home.news.NewsWebViewActivity
import com.fenmetix.crypto.widgets.ConfirmationDialogFragment
import dialog.ActionsOrientation
import intents.NewsActivityIntents

class NewsWebClickListener(@JvmField val activity: NewsWebViewActivity, @JvmField val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            2 -> {
                val actionsOrientation = ActionsOrientation.HORIZONTAL
                val title = activity.getString(2132020010)
                val description = activity.getString(2132020009)
                val positiveText = activity.getString(2132017221)
                val icon = 2130968873
                // DispatchingAction kind 8 runs when the positive button of the dialog is pressed.
                val positiveAction = DispatchingAction(activity, 8)
                val negativeText = activity.getString(2132017227)
                ConfirmationDialogFragment(
                    title, description, negativeText, positiveText, icon, actionsOrientation,
                    null, positiveAction, null, null, true
                ).show(activity.supportFragmentManager, null)
            }
            else -> NewsActivityIntents.openNewsDetail(activity, activity.newsList[activity.viewPager.currentItem])
        }
    }
}
