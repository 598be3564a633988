package com.fenmetix.crypto.appwidget.portfolio

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.callbacks.PortfolioWidgetRepository
import app.data.DataSource
import app.holders.StringProvider
import app.mapper.PortfolioMapper
import app.portfolio2.PortfolioCache
import com.fenmetix.crypto.R
import com.google.gson.Gson
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import portfolio.widget.PortfolioWidgetRenderer
import portfolio.widget.portfolioWidgetCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.fenmetix.crypto.appwidget.portfolio.activity.PortfolioListWidgetConfigureActivity
import portfolio.widget.SelectedPortfolioLoader
import portfolio.widget.WidgetViewModel
import widget.CarouselAdapter

/**
 * The portfolio widget's configure page. The rows (portfolio, profit shown, background; a tap offers the values
 * in the value picker), and Add, on once the portfolios are loaded, which builds the widget from the backend's
 * values (SelectedPortfolioLoader), draws it (PortfolioWidgetRenderer) and hands its id back. Opened by
 * PortfolioListWidgetConfigureActivity it configures the portfolio list widget.
 */
class PortfolioWidgetConfigureFragment : Hilt_PortfolioWidgetConfigureFragment<WidgetViewModel>(), ViewModelProvider.Factory {

    private val widgetViewModel get() = viewModel as WidgetViewModel

    /** Builds the page's view model (the Hilt base's factory asks the fragment, as the generated graph would). */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val app = requireContext().applicationContext
        return WidgetViewModel(
            app,
            PortfolioCache(Gson(), PortfolioMapper(), DataSource(app, Gson())),
            PortfolioWidgetRepository(Gson()),
            StringProvider(app),
        ).apply { isVisible = requireActivity() is PortfolioListWidgetConfigureActivity } as T
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requireActivity().setResult(Activity.RESULT_CANCELED, Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId()))
    }

    override fun observeViewModel() {
        super.observeViewModel()
        widgetViewModel.loadFailed.observe(viewLifecycleOwner) { failed ->
            if (failed) Toast.makeText(requireContext(), R.string.portfolio_widget_load_failed, Toast.LENGTH_SHORT).show()
        }
    }

    override fun toolbarTitle(): Int = R.string.portfolio_widget_configure_title

    override fun adapter(): CarouselAdapter = CarouselAdapter { row -> viewModel.onWidgetAction(row) }

    /** Builds and keeps the widget from the backend's values, draws it and hands its id back. */
    override fun addWidget() {
        val context = requireContext().applicationContext
        lifecycleScope.launch {
            try {
                SelectedPortfolioLoader(widgetViewModel).load()
                val widget = widgetViewModel.selectedPortfolio.value!!
                // the portfolio list widget (its coins listed) is drawn by portfolioWidgetCoroutine
                if (widget.showCoins) withContext(Dispatchers.IO) { portfolioWidgetCoroutine(context, widget, 100, AppWidgetManager.getInstance(context)) }
                else PortfolioWidgetRenderer(context, widget, AppWidgetManager.getInstance(context)).render()
                finishWithResult()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                widgetViewModel.isLoading.value = false
                Toast.makeText(context, R.string.portfolio_widget_load_failed, Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun widgetId(): Int = requireActivity().intent.extras?.getInt(
        AppWidgetManager.EXTRA_APPWIDGET_ID,
        AppWidgetManager.INVALID_APPWIDGET_ID
    ) ?: AppWidgetManager.INVALID_APPWIDGET_ID
}
