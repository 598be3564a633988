/*
 * Shows the coins of one portfolio in a searchable vertical list, and closes itself when a screen
 * started with request code 100 returns success. onCreate loads every item for the portfolio id in
 * the intent into both lists. The adapter is bound to filteredItems, while allItems keeps the full
 * set. Search text changes, item clicks and scrolling go to listener objects that each receive
 * this activity.
 */
package com.fenmetix.crypto.portfolio.transfer

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.shared.core.data.search.SearchAdapter
import app.shared.core.feature.transfer.AdapterClickListener
import app.shared.core.feature.transfer.ScrollListener
import app.shared.core.feature.transfer.SearchQueryListener
import com.fenmetix.crypto.base.BaseActivity
import com.fenmetix.crypto.models_kt.PortfolioItem
import com.fenmetix.crypto.portfolio.R
import com.fenmetix.crypto.widgets.VoiceSearchView

class ChooseTransferCoinActivity : BaseActivity() {

    /**
     * Backing list of the adapter; a change here only shows up after a notify call on adapter.
     */
    val filteredItems = arrayListOf<PortfolioItem>()

    val allItems = arrayListOf<PortfolioItem>()

    lateinit var portfolioId: String

    lateinit var adapter: SearchAdapter

    lateinit var searchView: VoiceSearchView

    var viewCache: HashMap<Int, View>? = null

    /**
     * Looks a view up once and memoises it by id; a view that is not found (null) is not cached,
     * so it is searched for again on the next call.
     */
    fun findViewCached(resId: Int): View? {
        if (viewCache == null) viewCache = hashMapOf()

        return viewCache!![resId] ?: findViewById<View?>(resId)?.also { viewCache!![resId] = it }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The voice search view gets the result first; only results it does not handle reach the
        // base class and the request-code check.
        if (!searchView.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data)

            if (resultCode == Activity.RESULT_OK && requestCode == 100) {
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_select_search)

        // The portfolio id extra is required; without it the !! throws a NullPointerException
        // here.
        portfolioId = intent.getStringExtra("EXTRA_KEY_PORTFOLIO_ID")!!

        searchView = findViewCached(R.id.voice_search_view) as VoiceSearchView
        searchView.setOnSearchQueryChangeListener(SearchQueryListener(this))
        adapter = SearchAdapter(filteredItems, AdapterClickListener(this))

        val listView = findViewCached(R.id.recycler_view) as RecyclerView
        listView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        listView.adapter = adapter
        listView.addOnScrollListener(ScrollListener(this))

        // Each loaded item goes into both lists, so the list starts out showing every item.
        for (model in PortfolioItem.RAO.findAll(portfolioId)) {
            allItems.add(model)
            filteredItems.add(model)
            adapter.notifyDataSetChanged()
        }
    }
}
