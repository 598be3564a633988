/*
 * Sends the text of a tapped suggestion to each registered search listener; the cast throws if the
 * adapter view is null or the item is not an AdapterItem.
 */
package searchbar

import android.view.View
import android.widget.AdapterView
import autocomplete.AdapterItem
import com.fenmetix.crypto.search_bar.CSSearchView

class SearchItemClickListener(private val searchView: CSSearchView) : AdapterView.OnItemClickListener {
    override fun onItemClick(adapterView: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val item = adapterView?.getItemAtPosition(position) as AdapterItem
        searchView.searchListeners?.forEach { it.onSuggestionSelected(item.text) }
    }
}
