package com.fenmetix.crypto.home.news.sources

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.fenmetix.crypto.database.DBHelper
import com.fenmetix.crypto.models.Source

// The sources the newer sources screen lists, and whether the screen has them all checked.

class NewsSourcesViewModel : ViewModel() {

    /** Copies of the stored sources; their selection is written back when the screen saves. */
    val sources = MutableLiveData<List<Source>>()

    private var allSelected = false

    fun isAllSelected() = allSelected

    fun setAllSelected(selected: Boolean) {
        allSelected = selected
    }

    fun loadSources() {
        val list = DBHelper.getAllNewsSources()
        allSelected = list.all { it.isSelected }
        sources.value = list
    }
}
