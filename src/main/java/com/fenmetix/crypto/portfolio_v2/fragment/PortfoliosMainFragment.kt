package com.fenmetix.crypto.portfolio_v2.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AppPreferences
import app.data.DataSource
import app.holders.DispatcherProvider
import app.mapper.PortfolioMapper
import app.portfolio2.PortfolioCache
import app.portfolio3.PortfoliosViewModel
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.portfolio.link_sharing.DorleLorActivity
import com.fenmetix.crypto.portfolio_v2.activity.WalletExplorerActivity
import com.fenmetix.crypto.portfolio_v2.model.PortfolioAssetModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import com.google.gson.Gson
import java.text.NumberFormat
import java.util.Locale

/**
 * The Portfolio tab: my portfolios or the watchlist, one tab per portfolio plus "All", the total
 * value and profit/loss of the chosen one (hidden on request) and its coins.
 */
class PortfoliosMainFragment : Fragment() {

    private lateinit var portfoliosViewModel: PortfoliosViewModel
    private var portfolios: List<PortfolioModel> = emptyList()
    private val assetsAdapter = AssetsAdapter()

    fun portfoliosViewModel() = portfoliosViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_portfolios_main, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        AppPreferences.init(requireContext())
        portfoliosViewModel = ViewModelProvider(requireActivity(), Factory(requireActivity().application))
            .get(PortfoliosViewModel::class.java)
        view.findViewById<RecyclerView>(R.id.assets_list).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = assetsAdapter
        }
        view.findViewById<Button>(R.id.my_portfolios_button).setOnClickListener {
            selectType(PortfolioSelectionType.MY_PORTFOLIOS)
        }
        view.findViewById<Button>(R.id.watchlist_button).setOnClickListener {
            selectType(PortfolioSelectionType.WATCHLIST)
        }
        view.findViewById<Button>(R.id.hide_balance_button).setOnClickListener {
            AppPreferences.setHideBalance(!AppPreferences.isHideBalance())
            render()
        }
        view.findViewById<Button>(R.id.history_button).setOnClickListener {
            val (shown, selected) = shownPortfolios()
            (activity as? HomeActivity)?.openFragment(
                PortfolioHistoryFragment.newInstance((selected?.let { listOf(it) } ?: shown).map { it.id },
                    PortfolioSelectionType.fromType(AppPreferences.getPortfolioSelectionType()))
            )
        }
        view.findViewById<Button>(R.id.share_button).setOnClickListener {
            val selected = shownPortfolios().second ?: return@setOnClickListener
            startActivity(Intent(requireContext(), DorleLorActivity::class.java)
                .putExtra(DorleLorActivity.EXTRA_PORTFOLIO_ID, selected.id)
                .putExtra(DorleLorActivity.EXTRA_PORTFOLIO_NAME, selected.name))
        }
        view.findViewById<Button>(R.id.explorer_button).setOnClickListener {
            startActivity(Intent(requireContext(), WalletExplorerActivity::class.java))
        }
        portfoliosViewModel.portfolios.observe(viewLifecycleOwner) { list ->
            portfolios = list.orEmpty().filterNotNull()
            render()
        }
        portfoliosViewModel.loadPortfolios(true)
    }

    private fun selectType(type: PortfolioSelectionType) {
        AppPreferences.setPortfolioSelectionType(type.type)
        AppPreferences.setSelectedPortfolioId(null)
        render()
    }

    /** The portfolios of the chosen list (my portfolios or watchlist) and the selected one of them, if any. */
    private fun shownPortfolios(): Pair<List<PortfolioModel>, PortfolioModel?> {
        val selectionType = PortfolioSelectionType.fromType(AppPreferences.getPortfolioSelectionType())
        val shown = portfolios.filter { it.selectionType == selectionType }
        return shown to shown.firstOrNull { it.id == AppPreferences.getSelectedPortfolioId() }
    }

    private fun render() {
        val view = view ?: return
        val (shown, selected) = shownPortfolios()
        val tabs = view.findViewById<LinearLayout>(R.id.portfolio_tabs)
        tabs.removeAllViews()
        (listOf<PortfolioModel?>(null) + shown).forEach { portfolio ->
            tabs.addView(Button(requireContext()).apply {
                text = portfolio?.name ?: getString(R.string.portfolio_all)
                isSelected = portfolio?.id == selected?.id
                setOnClickListener {
                    AppPreferences.setSelectedPortfolioId(portfolio?.id)
                    render()
                }
            })
        }
        view.findViewById<Button>(R.id.share_button).isEnabled = selected != null
        val counted = selected?.let { listOf(it) } ?: shown.filter { it.showOnTotal }
        val totals = Totals.of(counted)
        val hide = AppPreferences.isHideBalance()
        view.findViewById<Button>(R.id.hide_balance_button)
            .setText(if (hide) R.string.portfolio_show_balance else R.string.portfolio_hide_balance)
        view.findViewById<TextView>(R.id.total_value).text =
            if (hide) getString(R.string.portfolio_hidden_value) else formatMoney(totals.value)
        view.findViewById<TextView>(R.id.total_profit).text = getString(
            R.string.portfolio_profit_loss,
            if (hide) getString(R.string.portfolio_hidden_value) else formatMoney(totals.profit, true),
            formatPercent(totals.profitPercent)
        )
        view.findViewById<TextView>(R.id.portfolio_message).apply {
            visibility = if (shown.isEmpty()) View.VISIBLE else View.GONE
            setText(R.string.portfolio_empty)
        }
        assetsAdapter.submit(Totals.mergeAssets(counted), hide)
    }

    /** Sum of several portfolios in USD; the percent is the profit over what was paid in. */
    class Totals(val value: Double, val profit: Double, val profitPercent: Double) {
        companion object {
            fun of(portfolios: List<PortfolioModel>): Totals {
                val value = portfolios.sumOf { it.price[USD] ?: 0.0 }
                val profit = portfolios.sumOf { it.profit[USD] ?: 0.0 }
                // What was paid in: profit / percent * 100, per portfolio (0 when nothing was paid).
                val invested = portfolios.sumOf {
                    val percent = it.profitPercent[USD] ?: 0.0
                    if (percent != 0.0) (it.profit[USD] ?: 0.0) / percent * 100 else 0.0
                }
                return Totals(value, profit, if (invested != 0.0) profit / invested * 100 else 0.0)
            }

            /** One row per coin over the given portfolios, largest holding first. */
            fun mergeAssets(portfolios: List<PortfolioModel>): List<PortfolioAssetModel> =
                portfolios.flatMap { it.portfolioAssets }.groupBy { it.coinModel.id }.map { (_, same) ->
                    val first = same.first()
                    val profit = same.sumOf { it.profit[ALL]?.get(USD) ?: 0.0 }
                    first.copy(
                        count = same.sumOf { it.count },
                        profit = mapOf(ALL to mapOf(USD to profit))
                    ).apply { totalPrice = count * (price[USD] ?: 0.0) }
                }.sortedByDescending { it.totalPrice }
        }
    }

    private class AssetsAdapter : RecyclerView.Adapter<AssetsAdapter.Holder>() {
        private var items: List<PortfolioAssetModel> = emptyList()
        private var hide = false

        fun submit(list: List<PortfolioAssetModel>, hideBalance: Boolean) {
            items = list
            hide = hideBalance
            notifyDataSetChanged()
        }

        class Holder(view: View) : RecyclerView.ViewHolder(view) {
            val name: TextView = view.findViewById(R.id.asset_name)
            val value: TextView = view.findViewById(R.id.asset_value)
            val profit: TextView = view.findViewById(R.id.asset_profit)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_portfolio_asset, parent, false))

        override fun getItemCount() = items.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val asset = items[position]
            val hidden = holder.itemView.context.getString(R.string.portfolio_hidden_value)
            holder.name.text = asset.coinModel.symbol
            holder.value.text = if (hide) hidden else formatMoney(asset.totalPrice ?: 0.0)
            holder.profit.text = if (hide) hidden else formatMoney(asset.profit[ALL]?.get(USD) ?: 0.0, true)
        }
    }

    private class Factory(val application: android.app.Application) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            val gson = Gson()
            val cache = PortfolioCache(gson, PortfolioMapper(), DataSource(application, gson))
            return PortfoliosViewModel(cache, DispatcherProvider(), application) as T
        }
    }

    companion object {
        const val USD = "USD"
        const val ALL = "all"

        fun formatMoney(value: Double, signed: Boolean = false): String {
            val text = NumberFormat.getCurrencyInstance(Locale.US).format(kotlin.math.abs(value))
            return if (signed) (if (value < 0) "-" else "+") + text else (if (value < 0) "-" else "") + text
        }

        fun formatPercent(value: Double) = String.format(Locale.US, "%+.2f%%", value)
    }
}
