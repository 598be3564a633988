/*
 * Holds the price-limit alert form's lifecycle wiring: onCreate registers the pair-picker
 * launcher, onCreateView inflates the binding, and onViewCreated reads the alert from the
 * arguments, gets the view model, adds the two tabs and hooks up the listeners and observers. Tab
 * changes and amount changes both end in refreshLayout, which turns Save on or off and writes the
 * condition type into the model. save repeats that step, then stores the notes and hands the
 * amount to the view model. Between onDestroyView and the next onCreateView the binding is null,
 * so every method that touches views returns early.
 */
package com.fenmetix.crypto.home.alerts.create_alert.fragment

import alerts.AlertRequestBuilder
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.alerts.create.CreateOrEditAlertViewModel
import app.alerts.volume.CoinPriceAlertInflater
import app.alerts.volume.PriceLimitClickListener
import app.alerts.volume.PriceLimitFocusListener
import app.alerts.volume.PriceLimitResultHandler
import app.alerts.volume.PriceLimitValueHandler
import app.alerts.volume.FieldTextWatcher
import app.di2.AlertRepository
import app.holders.StringProvider
import app.labels.PortfolioLabels
import app.nft.events.NftPriceChangeEvent
import app.ui.binding.CoinPriceAlertBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.alerts.create_alert.model.model.AlertConditionType
import com.fenmetix.crypto.home.alerts.create_alert.model.model.CreateOrEditAlertModel
import com.fenmetix.crypto.models.PriveLia
import com.fenmetix.crypto.models.UserSettings
import com.google.android.material.tabs.TabLayout
import java.math.BigDecimal

/**
 * The price-limit alert form. It edits the CreateOrEditAlertModel under [CreateMarketCapAlertFragment.EXTRA_MODEL]
 * on CreateOrEditAlertViewModel: the coin's pair (the average, or an exchange's picked from the pair card), its
 * price now, a price above or below it (first tab) or a percent rise or drop (second tab), the frequency and notes.
 * Save (on for an amount above 0) and Delete (after its confirmation) return their result to the caller.
 */
class CreatePriceLimitAlertFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView; callbacks that arrive while no view exists
     * find it null and do nothing.
     */
    var binding: CoinPriceAlertBinding? = null
    private lateinit var model: CreateOrEditAlertViewModel
    /**
     * Registered in onCreate because registerForActivityResult must run before the fragment is
     * started.
     */
    lateinit var resultLauncher: ActivityResultLauncher<Intent>

    /**
     * Exposes the private view model to the helper classes that are given this fragment; reading
     * it before onViewCreated assigns it throws, since it is lateinit.
     */
    fun viewModel(): CreateOrEditAlertViewModel = model

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // the pair picked on PriveLiaActivity (PriceLimitClickListener kind 1) becomes the alert's pair
        resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), app.dispatch.EventDispatcher(this, 1))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = CoinPriceAlertInflater.inflater(inflater) as CoinPriceAlertBinding
        binding = b
        return b.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing model stops the form with IllegalArgumentException instead of showing an empty
        // form.
        val alert = requireArguments().getParcelable(CreateMarketCapAlertFragment.EXTRA_MODEL, CreateOrEditAlertModel::class.java)
            ?: throw IllegalArgumentException("The alert form needs a CreateOrEditAlertModel")
        val strings = StringProvider(requireContext().applicationContext)
        // The factory runs only when this fragment holds no CreateOrEditAlertViewModel yet; after
        // a recreation the same instance comes back.
        model = ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = CreateOrEditAlertViewModel(
                AlertRepository(), AlertRequestBuilder(), strings, UserSettings.get(), PortfolioLabels(strings)) as T
        })[CreateOrEditAlertViewModel::class.java]
        model.createOrEditAlertModel = alert
        val b = binding!!
        // Position 0 is the value tab and position 1 the percent tab; onTabSelected and
        // updateAlertDisplay rely on this order. The first tab is selected as it is added, before
        // the listener exists, so no selection event fires here.
        b.tabLayout.addTab(b.tabLayout.newTab().setText(R.string.alert_form_tab_value))
        b.tabLayout.addTab(b.tabLayout.newTab().setText(R.string.alert_form_tab_percent))
        b.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Compares the chosen tab with the model's kind before the handler runs. For
                // example, with isPercentChange false, choosing tab 1 gives true != false, so
                // switched is true.
                val switched = (tab.position == 1) != model.createOrEditAlertModel.isPercentChange
                PriceLimitValueHandler(this@CreatePriceLimitAlertFragment, b, 0)(NftPriceChangeEvent(tab.position))
                // a switch between value and percent starts the amount over
                if (switched) b.priceSelection.value = ""
                refreshLayout()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) = Unit
            override fun onTabReselected(tab: TabLayout.Tab) = Unit
        })
        // Runs on every amount edit and every above/below tap, with null while the amount is empty
        // or not a number.
        b.priceSelection.onFrequencyChangedListener = { price ->
            PriceLimitValueHandler(this, b, 1)(price)
            refreshLayout()
        }
        b.frequencySelection.setOnFrequencyChangeListener { PriceLimitResultHandler(this, 2)(it) }
        b.toolbar.setNavigationOnClickListener(PriceLimitClickListener(this, 0))
        b.statsBinding.root.setOnClickListener(PriceLimitClickListener(this, 1))
        b.btnDeleteAlertPriceLimit.setOnClickListener(PriceLimitClickListener(this, 2))
        b.notesInput.onFocusChangeListener = PriceLimitFocusListener(this, 0)
        b.notesInput.addTextChangedListener(FieldTextWatcher(this, 2))
        b.saveButton.setOnClickListener { save() }
        model.priveLia.observe(viewLifecycleOwner) { PriceLimitResultHandler(this, 4)(it) }
        model.model.observe(viewLifecycleOwner) { PriceLimitResultHandler(this, 3)(it) }
        model.alertResult.observe(viewLifecycleOwner) { PriceLimitResultHandler(this, 0)(it) }
        model.loading.observe(viewLifecycleOwner) { PriceLimitResultHandler(this, 1)(it) }
        model.errorMessage.observe(viewLifecycleOwner) { it?.let { message -> PriceLimitResultHandler(this, 5)(message) } }
        model.objectId.observe(viewLifecycleOwner) { id -> app.callbacks2.FragmentCallback(5, model, this)(id) }
        // Runs only on a fresh start; after a recreation the observers get the view model's held
        // values again.
        if (savedInstanceState == null) model.preparePriveLia()
    }

    /**
     * Sets the amount field up for a percent change ([percent]: a "%" unit, rise / drop) or a price (the pair's
     * currency sign, above / below), the toggle on the model's direction and the tab on its kind.
     */
    fun updateAlertDisplay(percent: Boolean, alert: CreateOrEditAlertModel) {
        val b = binding ?: return
        val field = b.priceSelection
        if (percent) {
            field.setPrefix("")
            field.setSuffix("%")
            field.setUpTitle(getString(R.string.text_rise_to))
            field.setDownTitle(getString(R.string.text_drop_to))
            field.setHint(getString(R.string.text_specify_percentage))
        } else {
            field.setPrefix(model.getCurrencySign())
            field.setSuffix("")
            field.setUpTitle(getString(R.string.alert_form_above))
            field.setDownTitle(getString(R.string.alert_form_below))
            field.setHint(null)
        }
        // The toggle shows above for More or Increased and below for any other condition.
        field.setIncreasing(alert.conditionType == AlertConditionType.More || alert.conditionType == AlertConditionType.Increased)
        val tab = if (percent) 1 else 0
        // Selecting a tab fires onTabSelected, so the call is skipped when the right tab is
        // already chosen.
        if (b.tabLayout.selectedTabPosition != tab) b.tabLayout.getTabAt(tab)?.select()
    }

    /** Save is on only for an amount above 0; the condition follows the toggle and the tab. */
    fun refreshLayout() {
        val b = binding ?: return
        val value = b.priceSelection.getDecimalValue()
        // "0" gives 0, which is not above zero, so Save is off; "1,250.5" gives 1250.5, so Save is
        // on; "abc" gives null, so Save is off.
        val entered = value != null && value > BigDecimal.ZERO
        b.saveButton.isEnabled = entered
        b.shadowContainer.enableShadow = entered
        val alert = model.createOrEditAlertModel
        val up = b.priceSelection.isAboveSelected
        // The tab decides the pair of conditions and the toggle decides between them. For example,
        // percent tab with above gives Increased, and value tab with below gives Less.
        alert.conditionType = if (alert.isPercentChange) {
            if (up) AlertConditionType.Increased else AlertConditionType.Decreased
        } else {
            if (up) AlertConditionType.More else AlertConditionType.Less
        }
    }

    private fun save() {
        val b = binding ?: return
        // An empty amount or one that is not a number stops the save here.
        val value = b.priceSelection.getDecimalValue() ?: return
        // Re-derives conditionType from the current toggle and tab so the saved condition matches
        // what is shown.
        refreshLayout()
        model.createOrEditAlertModel.notes = b.notesInput.text?.toString()
        model.saveAlert(value.toDouble())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
