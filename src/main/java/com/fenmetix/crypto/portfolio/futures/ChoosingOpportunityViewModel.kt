package com.fenmetix.crypto.portfolio.futures

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.fenmetix.crypto.widgets.ChoosingOpportunityAdapter

/**
 * The account picker's state: [map] holds the picked accounts (list index to account type) and is republished
 * on [mapLiveData] at each toggle; [activeCountLiveData] counts the picked ones (the add button is on from
 * one). The list's adapter reports each toggle of an account's `selected`.
 */
class ChoosingOpportunityViewModel : ViewModel() {
    val map = HashMap<Int, String>()
    val mapLiveData = MutableLiveData<Map<Int, String>>()
    val activeCountLiveData = MutableLiveData<Int>()

    val choosingOpportunityPhoneListAdapter: ChoosingOpportunityAdapter = ChoosingOpportunityAdapter(ArrayList()) { check ->
        val index = choosingOpportunityPhoneListAdapter.items.indexOfFirst { it === check }
        if (check.selected == true) map[index] = check.type.orEmpty() else map.remove(index)
        mapLiveData.value = HashMap(map)
        activeCountLiveData.value = map.size
    }
}
