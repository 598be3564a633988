/*
 * Handles clicks on the news sources screen, and the mode given at construction picks the action.
 * Toggling reads isAllSelected from the activity's view model, flips every source's isSelected
 * flag, and updates the button label and the activity's all-selected flag to match. Saving writes
 * the current source list in a Realm transaction and then finishes the activity with a result
 * code.
 */
package newssources

import android.view.View
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.news.sources.NewsSourcesActivity
import io.realm.Realm
import app.holders.RealmTransaction
import util.hideKeyboard

// Mode 0 goes back, mode 1 toggles all sources, any other mode saves the selection and closes.
class NewsSourcesClickListener(val activity: NewsSourcesActivity, val mode: Int) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        when (mode) {
            0 -> activity.onBackPressedDispatcher.onBackPressed()
            1 -> {
                // When all sources are selected the click clears them, so the label changes to
                // check_all for the next tap.
                if (activity.mNewsSourcesVM.isAllSelected()) {
                    activity.mUncheckAllAction.setText(activity.getString(R.string.check_all))
                    activity.setAllSelected(false)
                    activity.mNewsSourcesVM.sources.run {
                        value?.forEach { source ->
                            source.isSelected = false
                        }
                        // Re-set the same list so observers are notified
                        value = value
                    }
                } else {
                    activity.mUncheckAllAction.setText(activity.getString(R.string.uncheck_all))
                    activity.setAllSelected(true)
                    activity.mNewsSourcesVM.sources.run {
                        value?.forEach { source ->
                            source.isSelected = true
                        }
                        // Re-set the same list so observers are notified
                        value = value
                    }
                }
            }
            else -> {
                view?.let { activity.hideKeyboard(it) }
                // A null LiveData value is saved as an empty list rather than the write being
                // skipped.
                val list = activity.mNewsSourcesVM.sources.value ?: emptyList()
                // use closes the default Realm instance after the transaction, even if the
                // transaction throws.
                Realm.getDefaultInstance().use { realm -> realm.executeTransaction(RealmTransaction(list, 1)) }
                activity.setResult(87)
                activity.finish()
            }
        }
    }
}
