/*
 * Builds the coin widget's configure view model once, through its own factory, and reports a
 * cancelled result from the start. When the view exists, it gives the view model the widget id and
 * observes its lists and events. Then it asks it to load. Each action list rebuilds the rows, and
 * a row tap goes back to the view model. Activity results go to TalteDexResultHandler, events to
 * TalteDexActionHandler and the picker sheet. finishWithResult turns the cancelled result into OK
 * with the same widget id and closes the activity.
 */
package com.fenmetix.crypto.appwidget.coin

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.holders.StringProvider
import app.labels.PortfolioLabels
import app.market.BarChartMapper
import app.strings.ResourceStrings
import app.taltedex.TalteDexActionHandler
import app.taltedex.TalteDexBindingInflater
import app.taltedex.TalteDexConfigureViewModel
import app.taltedex.TalteDexResultHandler
import com.fenmetix.crypto.R
import com.fenmetix.crypto.appwidget.base.model.WidgetActionModel
import com.fenmetix.crypto.appwidget.value_picker.WidgetValuePickerFragment
import com.fenmetix.crypto.databinding.ActivityTalteDexBinding
import com.fenmetix.crypto.models.PriveLia
import com.fenmetix.crypto.models.UserSettings
import widget.WidgetTheme

/**
 * The coin (live price) widget's configure screen. A row per setting (coin, exchange pair, background); the coin
 * row opens the coin picker, the pair row the coin's exchange pairs, the background row a choice of backgrounds;
 * Add stores the widget, draws it and hands its id back to the home screen.
 */
class TalteDexConfigureFragment : Fragment() {

    /**
     * Held as a plain ViewModel and read through configureViewModel's cast. It is assigned in
     * onCreate, so reading it earlier throws.
     */
    lateinit var viewModel: ViewModel
    lateinit var binding: ActivityTalteDexBinding
    /**
     * Both launchers are registered in onCreate, because activity-result registration has to
     * happen before the fragment is started.
     */
    var currencyLauncher: ActivityResultLauncher<Intent>? = null
    var exchangeLauncher: ActivityResultLauncher<Intent>? = null

    private val configureViewModel get() = viewModel as TalteDexConfigureViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The application context outlives the fragment, so the view model can keep it across
        // recreation.
        val context = requireContext().applicationContext
        // The provider returns the view model already stored for this fragment; the factory only
        // runs when there is none.
        viewModel = ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                val strings = StringProvider(context)
                val settings = UserSettings.get()
                return TalteDexConfigureViewModel(
                    ResourceStrings(strings, PortfolioLabels(strings)),
                    BarChartMapper(settings),
                    settings,
                ) as T
            }
        })[TalteDexConfigureViewModel::class.java]
        // Kind 0 handles the coin picker's result and kind 1 the exchange pair's, each through its
        // own launcher.
        currencyLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), TalteDexResultHandler(this, 0))
        exchangeLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), TalteDexResultHandler(this, 1))
        // Leaving without Add keeps the widget unplaced, as the home screen expects of a configure screen.
        requireActivity().setResult(Activity.RESULT_CANCELED, resultIntent())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = TalteDexBindingInflater.invoke(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val vm = configureViewModel
        // Set before loadState below, so the load works on this widget's id.
        vm.widgetId = widgetId()
        vm.viewModel.observe(viewLifecycleOwner, ::showActions)
        // A null value counts as disabled.
        vm.addEnabled.observe(viewLifecycleOwner) { binding.btnAdd.isEnabled = it == true }
        vm.widgetAdded.observe(viewLifecycleOwner) { TalteDexActionHandler(this, 0).invoke(it) }
        vm.coinActionEvents.observe(viewLifecycleOwner) { TalteDexActionHandler(this, 1).invoke(null) }
        vm.exchangeActionEvents.observe(viewLifecycleOwner) { pair ->
            // The pairs are the coin's: without a coin there is nothing to list.
            if (vm.coin == null) {
                Toast.makeText(requireContext(), R.string.widget_config_pick_coin_first, Toast.LENGTH_SHORT).show()
            } else {
                // With no pair picked yet, the handler gets an empty PriveLia in its place.
                TalteDexActionHandler(this, 2).invoke(pair ?: PriveLia())
            }
        }
        vm.valuePickerEvent.observe(viewLifecycleOwner) { picker ->
            // The picker sheet (WidgetValuePickerFragment) in place of a list dialog
            WidgetValuePickerFragment(picker) { actionId, _ ->
                vm.onThemePicked(WidgetTheme.valueOf(actionId!!))
                // Redraws the preview with the theme just picked.
                vm.refreshPreview()
            }.show(childFragmentManager, WidgetValuePickerFragment::class.java.simpleName)
        }
        binding.btnAdd.setOnClickListener { vm.addWidget() }
        // Called last, so the widget id and every observer are in place first.
        vm.loadState()
    }

    private fun showActions(actions: List<WidgetActionModel>) {
        val container = binding.layoutActions
        // Each emitted list replaces the rows. Without the clear, rows from earlier lists would
        // pile up.
        container.removeAllViews()
        for (action in actions) {
            // Inflated with the container's layout params but not attached, since addView below
            // attaches it.
            val row = layoutInflater.inflate(R.layout.item_talte_dex_action, container, false)
            row.findViewById<TextView>(R.id.tv_talte_dex_action_title).text = action.title
            row.findViewById<TextView>(R.id.tv_talte_dex_action_value).text = action.value.actionText
            // The row's own model goes back to the view model, which picks the coin, pair or
            // background action.
            row.setOnClickListener { configureViewModel.onWidgetAction(action) }
            container.addView(row)
        }
    }

    /**
     * The home screen's id from the launching intent. Missing extras or a missing key give
     * INVALID_APPWIDGET_ID.
     */
    private fun widgetId(): Int = requireActivity().intent.extras?.getInt(
        AppWidgetManager.EXTRA_APPWIDGET_ID,
        AppWidgetManager.INVALID_APPWIDGET_ID
    ) ?: AppWidgetManager.INVALID_APPWIDGET_ID

    /**
     * Both the cancelled and the OK result carry this id.
     */
    private fun resultIntent() = Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId())

    /** The widget is stored and drawn: the home screen places it. */
    fun finishWithResult() {
        // The result is set before finish so it is what the home screen receives.
        requireActivity().setResult(Activity.RESULT_OK, resultIntent())
        requireActivity().finish()
    }
}
