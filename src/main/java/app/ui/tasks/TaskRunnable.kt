/*
 * Runs one UI update chosen by kind on the target and argument given at construction, casting both
 * only inside run(). Kinds 5, 6 and 7 share one body for three fragment types: the adapter's item
 * list is emptied, refilled with the model's data and the adapter is notified. Kind 13 hands the
 * list to the fragment's category binder, and kind 4 passes titles to the loader dialog.
 */
package app.ui.tasks

import com.fenmetix.crypto.category.fragment.HomeCategoriesFragment
import com.fenmetix.crypto.portfolio_analytics.components.fragment.KeyValueOverviewExtendedFragment
import com.fenmetix.crypto.portfolio_analytics.components.fragment.KeyValueOverviewFragment
import com.fenmetix.crypto.portfolio_analytics.components.fragment.KeyValueOverviewSmallFragment
import com.fenmetix.crypto.portfolio_analytics.models.model.PortfolioAnalyticsModel
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.fenmetix.crypto.portfolio.connection.loader.ProgressLoaderDialogFragment

/**
 * One Runnable type that dispatches on kind; target and argument are cast to whatever that kind
 * expects, so a mismatched pair fails with a ClassCastException at run time. Kinds 4 (the connection loader's
 * titles) and 8 (the soft keyboard shown for a field) are posted by nothing. The other kinds wait
 * in src/pending/java/app/ui/tasks/TaskRunnable.2.kt.
 */
class TaskRunnable(
    val kind: Int,
    val target: Any,
    val argument: Any
) : Runnable {

    override fun run() {
        // A kind with no branch here matches nothing, and run() returns without effect.
        when (kind) {
            4 -> {
                val b = target as ProgressLoaderDialogFragment
                val c = argument as ArrayList<String>
                b.updateTitles(c)
            }
            8 -> {
                val b = target as InputMethodManager
                val c = argument as EditText
                // SHOW_IMPLICIT makes this an implicit request, which the input method may decline
                // to act on.
                b.showSoftInput(c, InputMethodManager.SHOW_IMPLICIT)
            }
            5 -> {
                val b = target as KeyValueOverviewExtendedFragment
                val c = argument as PortfolioAnalyticsModel<*>
                val data = c.data
                val adapter = b.adapter
                val items = adapter.items
                // Clearing before addAll leaves exactly the model's data, so posting the same
                // model twice yields no duplicate rows; notifyDataSetChanged then rebinds every
                // row.
                items.clear()
                items.addAll(data)
                adapter.notifyDataSetChanged()
            }

            6 -> {
                val b = target as KeyValueOverviewFragment
                val c = argument as PortfolioAnalyticsModel<*>
                val data = c.data
                val adapter = b.adapter
                val items = adapter.items
                items.clear()
                items.addAll(data)
                adapter.notifyDataSetChanged()
            }

            7 -> {
                val b = target as KeyValueOverviewSmallFragment
                val c = argument as PortfolioAnalyticsModel<*>
                val data = c.data
                val adapter = b.adapter
                val items = adapter.items
                items.clear()
                items.addAll(data)
                adapter.notifyDataSetChanged()
            }

            13 -> {
                val b = target as HomeCategoriesFragment
                val c = argument as List<*>

                val fragment = b.categoryBinder
                // The binding's categoryList is read when the task runs, not when it is posted.
                fragment.value.bind(b.requireBinding().categoryList, c)
            }
        }
    }
}
