package app.ui.tasks

import com.fenmetix.crypto.category.fragment.HomeCategoriesFragment
import com.fenmetix.crypto.portfolio_analytics.components.fragment.KeyValueOverviewExtendedFragment
import com.fenmetix.crypto.portfolio_analytics.components.fragment.KeyValueOverviewFragment
import com.fenmetix.crypto.portfolio_analytics.components.fragment.KeyValueOverviewSmallFragment
import com.fenmetix.crypto.portfolio_analytics.models.model.PortfolioAnalyticsModel

/**
 * One Runnable type that dispatches on kind; target and argument are cast to whatever that kind
 * expects, so a mismatched pair fails with a ClassCastException at run time. The other kinds wait
 * in src/pending/java/app/ui/tasks/TaskRunnable.2.kt.
 */
class TaskRunnable(
    val kind: Int,
    val target: Any,
    val argument: Any
) : Runnable {

    override fun run() {
        when (kind) {
            5 -> {
                val b = target as KeyValueOverviewExtendedFragment
                val c = argument as PortfolioAnalyticsModel<*>
                val data = c.data
                val adapter = b.adapter
                val items = adapter.items
                // The adapter list is replaced in place before notifying, so the adapter keeps the
                // same list instance.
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
                fragment.value.bind(b.requireBinding().categoryList, c)
            }
        }
    }
}
