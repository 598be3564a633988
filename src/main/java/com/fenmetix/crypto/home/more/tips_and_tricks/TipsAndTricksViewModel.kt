/*
 * Loads all stored tips and tricks from the database once, when the view model is created, and
 * hands them to the adapter it owns.
 */
package com.fenmetix.crypto.home.more.tips_and_tricks

import androidx.lifecycle.ViewModel
import com.fenmetix.crypto.database.DBHelper
import com.fenmetix.crypto.models_kt.TipsAndTricks

class TipsAndTricksViewModel : ViewModel() {

    val adapter: TipsAndTricksViewPagerAdapter = TipsAndTricksViewPagerAdapter(listOf())

    init {
        val list: List<TipsAndTricks> = DBHelper.getAllTipsAndTricks()
        adapter.setList(list)
    }

    companion object {
        const val TAG = "TipsAndTricksViewModel"
    }

}
