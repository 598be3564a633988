package com.fenmetix.crypto.category

import android.os.Bundle
import android.widget.TextView
import app.holders.BaseActivity
import app.news.CallbackDispatcher
import com.fenmetix.crypto.R
import com.fenmetix.crypto.coin_list.CategoriesCoinListFragment
import com.fenmetix.crypto.search_bar.CSSearchView

/**
 * One category's coins (CategoryNavigator's extras: "extra_key_category_id", or only the name
 * "extra_key_category_name"), under the category's name, with a search over the list.
 */
class CategoryDetailsActivity : BaseActivity() {

    var coinListFragment: CategoriesCoinListFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_category_details)
        val categoryName = intent.getStringExtra("extra_key_category_name")
        findViewById<TextView>(R.id.label_category_details_title).text = categoryName
        findViewById<TextView>(R.id.action_category_details_back).setOnClickListener { onBackPressedDispatcher.onBackPressed() }

        val fragment = CategoriesCoinListFragment()
        supportFragmentManager.beginTransaction().replace(R.id.container_category_coins, fragment).commitNow()
        coinListFragment = fragment

        // Typed text narrows the list to the coins holding it in name or symbol (CallbackDispatcher
        // kind 13); closing the bar hides the keyboard (kind 12).
        val searchView = findViewById<CSSearchView>(R.id.input_category_search)
        searchView.addSearchListener(CallbackDispatcher(this, 13))
        searchView.addSearchListener(CallbackDispatcher(searchView, 12))
    }

    /** The list's view (and its view model) exists from onStart on: it is given the category and loads its coins. */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        val viewModel = coinListFragment?.viewModel ?: return
        viewModel.coinRepository.categoryId = intent.getStringExtra("extra_key_category_id")
        viewModel.coinRepository.categoryName = intent.getStringExtra("extra_key_category_name")
        viewModel.coinRepository.loadCoins(true)
    }
}
