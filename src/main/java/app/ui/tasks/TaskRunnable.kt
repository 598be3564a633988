package app.ui.tasks

import com.fenmetix.crypto.category.fragment.HomeCategoriesFragment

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
            13 -> {
                val b = target as HomeCategoriesFragment
                val c = argument as List<*>

                val fragment = b.categoryBinder
                fragment.value.bind(b.requireBinding().categoryList, c)
            }
        }
    }
}
