package com.fenmetix.crypto.appwidget.coin_list

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.holders.DispatcherProvider
import app.holders.StringProvider
import app.labels.PortfolioLabels
import app.session.UserDataSource
import app.strings.ResourceStrings
import app.widget.coinlist.CoinListWidgetModel
import appwidget.WidgetViewModel
import com.fenmetix.crypto.R
import com.fenmetix.crypto.appwidget.base.BaseAddWidgetFragment
import com.fenmetix.crypto.appwidget.coin_list.activity.FavoritesWidgetConfigureActivity
import kotlinx.coroutines.future.LambdaDispatcher
import widget.CarouselAdapter

/**
 * The coin-list widget's configure screen. The background row (a tap offers the backgrounds in the value
 * picker), the coins loaded from the backend (the top 100, or the favorites when its host is the favorites
 * widget's screen), and Add, on once they are loaded, which keeps the widget's record and hands it to
 * LambdaDispatcher kind 7, which draws it and hands the id back.
 */
class CoinListWidgetConfigureFragment :
    BaseAddWidgetFragment<WidgetViewModel>(WidgetViewModel::class.java) {

    private val listViewModel get() = viewModel as WidgetViewModel

    private val factory = object : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            val context = requireContext().applicationContext
            val strings = StringProvider(context)
            return WidgetViewModel(ResourceStrings(strings, PortfolioLabels(strings)), DispatcherProvider(), UserDataSource(context)) as T
        }
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() = factory

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        listViewModel.showingFavorites = requireActivity() is FavoritesWidgetConfigureActivity
        requireActivity().setResult(
            Activity.RESULT_CANCELED,
            Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, requireActivity().intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID))
        )
    }

    override fun observeViewModel() {
        super.observeViewModel()
        // LambdaDispatcher kind 7 draws the widget from its new record, asks for its refreshes and finishes; the
        // widget's id, reported first by the base's Add, is not a record.
        listViewModel.widgetCreated.observe(viewLifecycleOwner) { created ->
            if (created is CoinListWidgetModel) LambdaDispatcher(this, 7).invoke(created)
        }
    }

    fun finishConfiguration() = finishWithResult()

    override fun toolbarTitle(): Int = R.string.coin_list_widget_configure_title

    override fun adapter(): CarouselAdapter = CarouselAdapter { row -> viewModel.onWidgetAction(row) }

    override fun addWidget() = viewModel.addWidget()
}
