/*
 * Top coins tab that lists coins in a RecyclerView and shares its TopCoinsViewModel with the
 * parent fragment. onCreateView inflates a RecyclerView root and wraps it in the binding.
 * onViewCreated then attaches the adapter, observes the coin list, the shared extra data and the
 * currency setting, and launches the first load. Later resumes launch a refresh instead, so the
 * load runs once per view and a refresh runs on each return.
 */
package com.fenmetix.crypto.home.new_home.coins

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import bindings.TopCoinsBinding
import com.fenmetix.crypto.home.new_home.tabs.fragment.Hilt_NewHomeTopCoinsFragment
import com.fenmetix.crypto.models.UserSettings
import com.fenmetix.crypto.portfolio.R
import extensions.FragmentResultBridge
import kotlinx.coroutines.launch
import livedata.LiveDataHolder
import observers.CallbackObserver
import observers.ObserverWrapper
import topcoins.CoinsListObserver
import topcoins.CurrencyObserver
import topcoins.ExtraDataObserver
import app.home.TopCoinsAdapter
import app.newhome.TopCoinsLoadCoroutine
import app.newhome.TopCoinsRefreshCoroutine
import viewmodels.TopCoinsViewModel

class NewHomeTopCoinsFragment : Hilt_NewHomeTopCoinsFragment() {

    // Shared with the parent home fragment
    val viewModel by lazy {
        // Scoped to the parent so both fragments get the same instance; being lazy, it is resolved
        // only on first use, and requireParentFragment throws if this fragment is not nested in
        // another fragment.
        ViewModelProvider(requireParentFragment()).get(TopCoinsViewModel::class.java)
    }

    private lateinit var binding: TopCoinsBinding
    lateinit var coinAdapter: TopCoinsAdapter

    // The first resume comes right after creation, so only later ones reload
    private var skipResume = true

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // The layout root must itself be a RecyclerView or the cast throws; inflating with a null
        // parent drops the root's layout_ attributes.
        val recyclerView = inflater.inflate(
                R.layout.fragment_new_home_top_coins,
                null,
                false
        ) as RecyclerView

        binding = TopCoinsBinding(recyclerView, recyclerView, 2)


        return recyclerView
    }

    override fun onResume() {
        super.onResume()
        // The flag is never set back to true, so the first resume only clears it and the second,
        // third and every later resume each launch a refresh.
        if (skipResume.not()) {
            FragmentResultBridge.lifecycleScopeOf(this).launch {
                TopCoinsRefreshCoroutine(this@NewHomeTopCoinsFragment).refreshCoins()
            }
        } else {
            skipResume = false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        coinAdapter = TopCoinsAdapter(getUserSettings())

        (binding.recyclerView as RecyclerView).run {
            adapter = coinAdapter
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(view.context)
        }

        // Observers are tied to viewLifecycleOwner, so they are removed when the view is destroyed
        // and a recreated view registers fresh ones without duplicates.
        viewModel.coinsLiveData
                .observe(viewLifecycleOwner, CallbackObserver(CoinsListObserver(this), 11))
        LiveDataHolder.extraData
                .observe(viewLifecycleOwner, ObserverWrapper(ExtraDataObserver(this), 11))
        UserSettings.getCurrencyLiveData()
                .observe(viewLifecycleOwner, CallbackObserver(CurrencyObserver(this), 12))
        // The tab loads its own list once its view exists
        FragmentResultBridge.lifecycleScopeOf(this).launch {
            TopCoinsLoadCoroutine(this@NewHomeTopCoinsFragment).loadCoins()
        }

    }
}
