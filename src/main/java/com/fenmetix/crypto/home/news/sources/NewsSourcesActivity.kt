/*
 * Lists the news sources held by NewsSourcesViewModel, lets the user check them, and keeps the
 * check/uncheck-all label in step with them. The view model's sources LiveData feeds the list
 * through CallbackDispatcher kind 6. Row taps and list changes update the view model's
 * all-selected flag, and showAllSelected reads that flag. The toolbar, the search bar and the
 * action buttons each hand off to the newssources listeners.
 */
package com.fenmetix.crypto.home.news.sources

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callbacks2.CallbackDispatcher
import com.fenmetix.crypto.R
import com.fenmetix.crypto.base.BaseKtActivity
import com.fenmetix.crypto.models.Source
import com.fenmetix.crypto.search_bar.CSSearchView
import newssources.NewsSourcesClickListener
import newssources.NewsSourcesMenuListener
import newssources.NewsSourcesSearchListener

// The newer news sources screen, a list of the stored sources to check, with a search, a check/uncheck-all
// action and a save that closes with 87. The News tab opens the older
// com.fenmetix.crypto.home.news.NewsSourcesActivity.

class NewsSourcesActivity : BaseKtActivity(), NewsSourcesAdapter.OnItemClickListener {

    lateinit var mNewsSourcesVM: NewsSourcesViewModel
    lateinit var mAdapter: NewsSourcesAdapter
    lateinit var mSearchView: CSSearchView
    lateinit var mUncheckAllAction: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_news_sources_select)
        mNewsSourcesVM = ViewModelProvider(this)[NewsSourcesViewModel::class.java]

        val toolbar = findViewById<Toolbar>(R.id.toolbar_news_sources)
        // Kind 0 of the click listener handles the toolbar's back arrow; kinds 1 and 2 below
        // handle the two actions.
        toolbar.setNavigationOnClickListener(NewsSourcesClickListener(this, 0))
        toolbar.inflateMenu(R.menu.menu_news_sources)
        toolbar.setOnMenuItemClickListener(NewsSourcesMenuListener(this))

        mSearchView = findViewById(R.id.search_view_news_sources)
        mSearchView.addSearchListener(NewsSourcesSearchListener(this, 0))
        mSearchView.addSearchListener(NewsSourcesSearchListener(this, 1))

        mUncheckAllAction = findViewById(R.id.action_news_sources_uncheck_all)
        mUncheckAllAction.setOnClickListener(NewsSourcesClickListener(this, 1))
        findViewById<View>(R.id.action_news_sources_save).setOnClickListener(NewsSourcesClickListener(this, 2))

        mAdapter = NewsSourcesAdapter(this)
        findViewById<RecyclerView>(R.id.recycler_news_sources).apply {
            layoutManager = LinearLayoutManager(this@NewsSourcesActivity)
            adapter = mAdapter
        }
        mNewsSourcesVM.sources.observe(this) { list -> CallbackDispatcher(this, 6)(list) }
        // The view model outlives a rotation, so the stored sources are read only on the first
        // creation, and unsaved checks survive a rotation.
        if (mNewsSourcesVM.sources.value == null) mNewsSourcesVM.loadSources()
        // loadSources sets the flag before it returns, so the label is already correct on the
        // first draw.
        showAllSelected()
    }

    /**
     * This changes only the flag, not the rows' own isSelected values.
     */
    fun setAllSelected(selected: Boolean) = mNewsSourcesVM.setAllSelected(selected)

    /** A row was checked or unchecked: the all-selected state and the action's label follow the list. */
    fun onSourcesChanged() {
        // With three sources of which two are checked, the flag becomes false and the label offers
        // "check all". An empty list gives true, and a list not loaded yet gives false.
        setAllSelected(mNewsSourcesVM.sources.value?.all { it.isSelected } ?: false)
        showAllSelected()
    }

    override fun onClick(source: Source) = onSourcesChanged()

    /** The list was replaced (CallbackDispatcher type 6): the check/uncheck-all label follows it. */
    fun refreshViews() = showAllSelected()

    private fun showAllSelected() {
        // When every source is checked, the action offers to uncheck them all.
        mUncheckAllAction.setText(if (mNewsSourcesVM.isAllSelected()) R.string.uncheck_all else R.string.check_all)
    }
}
