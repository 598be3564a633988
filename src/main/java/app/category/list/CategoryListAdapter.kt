/*
 * Keeps categories in two lists: items holds all data and filteredItems holds the rows shown.
 * updateData replaces both with the new data and then runs the filter, which later overwrites
 * filteredItems and refreshes the list. bind is the entry point that attaches this adapter and
 * loads data with no query.
 */
package app.category.list

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView
import app.list.CategoryViewHolder
import app.ui.binding.DashboardItemExchangeTypeBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.category.model.CategoryModel

class CategoryListAdapter(val onItemClick: (CategoryModel) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable {

    val items = ArrayList<CategoryModel>()
    val filteredItems = ArrayList<CategoryModel>()

    fun updateData(query: String?, data: List<CategoryModel>) {
        items.clear()
        filteredItems.clear()

        items.addAll(data)
        // Until the filter publishes its result, the row count and positions refer to the full
        // data.
        filteredItems.addAll(data)
        filter.filter(query)
    }

    /**
     * Shows [data] in [list] (HomeCategoriesFragment's categoryBinder, app.ui.tasks.TaskRunnable kind 13): the list
     * takes this adapter, and the rows are the new data.
     */
    @Suppress("UNCHECKED_CAST")
    fun bind(list: RecyclerView, data: List<*>) {
        // The identity check skips reassigning the adapter when the list already uses this one.
        if (list.adapter !== this) list.adapter = this
        // A null query becomes an empty search text, so the filter keeps every item.
        updateData(null, data as List<CategoryModel>)
    }

    /**
     * Each call creates a new filter bound to this adapter.
     */
    override fun getFilter(): Filter = CategoryFilter(this)

    override fun getItemCount(): Int = filteredItems.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only creates CategoryViewHolder.
        holder as CategoryViewHolder
        holder.bind(filteredItems[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val listItemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.dashboard_item_exchange_type, parent, false)
        return CategoryViewHolder(DashboardItemExchangeTypeBinding.bind(listItemView), onItemClick)
    }
}
