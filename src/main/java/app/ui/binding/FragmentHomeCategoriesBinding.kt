package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.fenmetix.crypto.R

/**
 * Binding of fragment_home_categories (the markets home's Categories tab, HomeCategoriesFragment): the list and the
 * empty view that app.ui.tasks.TaskRunnable kind 13 and app.home.view.ViewUpdateTask read.
 */
class FragmentHomeCategoriesBinding(
    private val rootView: FrameLayout,
    val categoryList: RecyclerView,
    val emptyViewCategories: View
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?): FragmentHomeCategoriesBinding {
            val root = inflater.inflate(R.layout.fragment_home_categories, parent, false) as FrameLayout
            return FragmentHomeCategoriesBinding(root, root.findViewById(R.id.category_list), root.findViewById(R.id.empty_view_categories))
        }
    }
}
