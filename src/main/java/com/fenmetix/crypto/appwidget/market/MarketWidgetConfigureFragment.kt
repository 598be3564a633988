package com.fenmetix.crypto.appwidget.market

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.holders.DispatcherProvider
import app.holders.StringProvider
import app.home.actions.PortfolioApi
import app.labels.PortfolioLabels
import app.values.CoinPropertyUtils
import appwidget.totalmarket.TotalMarketWidgetViewModel
import appwidget.totalmarket.loadWidgetData
import com.fenmetix.crypto.R
import com.google.gson.Gson
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import res.WidgetResourceProvider
import widget.CarouselAdapter

/**
 * The total-market widget's configure screen. The background row (a tap offers the backgrounds in the value
 * picker), the market totals loaded from the backend, and Add, on once they are loaded, which keeps the
 * widget, has it drawn and hands its id back to the home screen. Leaving without Add keeps the widget
 * unplaced.
 */
class MarketWidgetConfigureFragment : Hilt_MarketWidgetConfigureFragment<TotalMarketWidgetViewModel>(), ViewModelProvider.Factory {

    private val marketViewModel get() = viewModel as TotalMarketWidgetViewModel

    /** Builds the screen's view model (the Hilt base's factory asks the fragment, as the generated graph would). */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val strings = StringProvider(requireContext().applicationContext)
        return TotalMarketWidgetViewModel(
            WidgetResourceProvider(strings, PortfolioLabels(strings)),
            DispatcherProvider(),
            PortfolioApi(Gson()),
        ) as T
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requireActivity().setResult(Activity.RESULT_CANCELED, Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId()))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadMarketData()
    }

    /** The totals the widget starts with; without them Add stays off and the screen says so. */
    private fun loadMarketData() {
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                marketViewModel.refreshMarketData()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                marketViewModel.isLoading.value = false
                Toast.makeText(requireContext(), R.string.total_market_widget_load_failed, Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun toolbarTitle(): Int = R.string.total_market_widget_configure_title

    override fun adapter(): CarouselAdapter = CarouselAdapter { row -> viewModel.onWidgetAction(row) }

    /** Keeps the widget as configured, draws it from what was kept, and hands its id back. */
    override fun addWidget() {
        viewModel.addWidget()
        CoinPropertyUtils.loadWidgetData(widgetId())?.let { TotalMarketWidgetProvider.draw(requireContext(), it) }
        finishWithResult()
    }

    private fun widgetId(): Int = requireActivity().intent.extras?.getInt(
        AppWidgetManager.EXTRA_APPWIDGET_ID,
        AppWidgetManager.INVALID_APPWIDGET_ID
    ) ?: AppWidgetManager.INVALID_APPWIDGET_ID
}
