/*
 * Narrows the adapter's full item list to the categories whose title contains the query, ignoring
 * case, and copies the result into the list the adapter displays. Android's Filter runs
 * performFiltering off the main thread and publishResults on it.
 */
package app.category.list

import android.widget.Filter
import com.fenmetix.crypto.category.model.CategoryModel

class CategoryFilter(val adapter: CategoryListAdapter) : Filter() {
    override fun performFiltering(query: CharSequence?): FilterResults {
        val searchText = query?.toString().orEmpty()

        val filteredList = if (searchText.isEmpty()) {
            adapter.items
        } else {
            // Case is ignored, so the query "def" keeps a title "DeFi".
            adapter.items.filter { it.title.contains(searchText, true) }
        }

        return FilterResults().apply { values = filteredList }
    }

    @Suppress("UNCHECKED_CAST")
    override fun publishResults(query: CharSequence?, results: FilterResults?) {
        adapter.apply {
            filteredItems.clear()
            filteredItems.addAll(
                if (results?.values == null) emptyList() else results.values as List<CategoryModel>
            )
            notifyDataSetChanged()
        }
    }
}
