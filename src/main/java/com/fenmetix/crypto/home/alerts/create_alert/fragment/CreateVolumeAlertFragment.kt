package com.fenmetix.crypto.home.alerts.create_alert.fragment

import alerts.AlertRequestBuilder
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.alerts.volume.VolumeAlertCallback
import app.alerts.volume.VolumeAlertClickListener
import app.alerts.volume.VolumeAlertFocusListener
import app.alerts.volume.VolumeAlertInflater
import app.alerts.volume.FieldTextWatcher
import app.di2.AlertRepository
import app.ui.binding.CreateVolumeAlertBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.alerts.create_alert.model.model.AlertConditionType
import com.fenmetix.crypto.home.alerts.create_alert.model.model.CreateOrEditAlertModel
import com.fenmetix.crypto.home.alerts.create_alert.viewmodel.CreateVolumeMarketCapAlertViewModel
import com.fenmetix.crypto.models.UserSettings
import com.fenmetix.crypto.util.AppDispatchers
import com.google.android.material.tabs.TabLayout
import java.math.BigDecimal

/**
 * The volume alert form. It edits the CreateOrEditAlertModel under [CreateMarketCapAlertFragment.EXTRA_MODEL] on
 * CreateVolumeMarketCapAlertViewModel: the coin, its 24h volume now, a value in billions to rise above or fall below
 * (first tab) or a percent to rise or drop by (second tab), the frequency and notes. Save (on for an amount above 0)
 * and Delete (after its confirmation) return their result to the caller.
 */
class CreateVolumeAlertFragment : Fragment() {

    var binding: CreateVolumeAlertBinding? = null
    lateinit var viewModel: CreateVolumeMarketCapAlertViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = VolumeAlertInflater.inflater(inflater) as CreateVolumeAlertBinding
        binding = b
        return b.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val model = requireArguments().getParcelable(CreateMarketCapAlertFragment.EXTRA_MODEL, CreateOrEditAlertModel::class.java)
            ?: throw IllegalArgumentException("The alert form needs a CreateOrEditAlertModel")
        viewModel = ViewModelProvider(this, Factory)[CreateVolumeMarketCapAlertViewModel::class.java]
        viewModel.createOrEditAlertModel = model
        val b = binding!!
        b.tabLayout.addTab(b.tabLayout.newTab().setText(R.string.alert_form_tab_value))
        b.tabLayout.addTab(b.tabLayout.newTab().setText(R.string.alert_form_tab_percent))
        b.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                VolumeAlertCallback(this@CreateVolumeAlertFragment, 4)(tab)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) = Unit
            override fun onTabReselected(tab: TabLayout.Tab) = Unit
        })
        b.toolbar.setNavigationOnClickListener(VolumeAlertClickListener(this, 0))
        b.btnVolumeAlertDelete.setOnClickListener(VolumeAlertClickListener(this, 1))
        b.etVolumeAlertNote.onFocusChangeListener = VolumeAlertFocusListener(this, b.etVolumeAlertNote, 0)
        b.etVolumeAlertNote.addTextChangedListener(FieldTextWatcher(this, 3))
        b.frequencySelectionView.setOnFrequencyChangeListener { VolumeAlertCallback(this, 3)(it) }
        b.saveButton.setOnClickListener { save() }
        viewModel.loading.observe(viewLifecycleOwner) { VolumeAlertCallback(this, 0)(it) }
        viewModel.savedAlert.observe(viewLifecycleOwner) { VolumeAlertCallback(this, 1)(it) }
        viewModel.deletedId.observe(viewLifecycleOwner) { VolumeAlertCallback(this, 2)(it) }
        viewModel.modelState.observe(viewLifecycleOwner) { VolumeAlertCallback(this, 5)(it) }
        viewModel.pairState.observe(viewLifecycleOwner) { pair ->
            // a percent alert keeps its percent in the field (the pair's amount is the value in billions)
            val model2 = viewModel.createOrEditAlertModel
            VolumeAlertCallback(this, 6)(if (model2.isPercentChange && !model2.creation)
                Pair(pair.first, BigDecimal(model2.percentChangeAmount).stripTrailingZeros().toPlainString()) else pair)
        }
        viewModel.errorMessage.observe(viewLifecycleOwner) { it?.let { message -> VolumeAlertCallback(this, 7)(message) } }
        if (savedInstanceState == null) viewModel.loadAlertModel()
    }

    /**
     * The amount's change: Save is on only for an amount above 0 once the current volume is known; the condition
     * follows the toggle (rise above / fall below a value, rise / drop by a percent). FragmentCallback kind 6
     * sets the button and the value condition; a percent alert's condition is set here.
     */
    fun onInputChanged() {
        val b = binding ?: return
        val value = b.priceSelectionView.getDecimalValue()
        app.callbacks2.FragmentCallback(6, this, b.priceSelectionView)(value.takeIf { viewModel.originalVolume != null })
        val model = viewModel.createOrEditAlertModel
        if (model.isPercentChange) {
            model.conditionType = if (b.priceSelectionView.isAboveSelected) AlertConditionType.Increased else AlertConditionType.Decreased
        }
    }

    /**
     * The value/percent tab changed (VolumeAlertCallback kind 4): the field is set up again for the new kind
     * (the model's own setup, kind 5) and starts empty, the notes typed so far kept.
     */
    fun updateChangeSummary() {
        val b = binding ?: return
        val model = viewModel.createOrEditAlertModel
        model.notes = b.etVolumeAlertNote.text?.toString()
        b.priceSelectionView.value = ""
        VolumeAlertCallback(this, 5)(model)
    }

    private fun save() {
        val b = binding ?: return
        val value = b.priceSelectionView.getDecimalValue() ?: return
        onInputChanged()
        val model = viewModel.createOrEditAlertModel
        model.notes = b.etVolumeAlertNote.text?.toString()
        viewModel.logAlertEvent(value.toDouble(), if (model.creation) "custom_alert_added" else "custom_alert_edited", model)
        viewModel.saveAlert(value.toDouble())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private object Factory : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            CreateVolumeMarketCapAlertViewModel(AlertRepository(), AppDispatchers(), AlertRequestBuilder(), UserSettings.get()) as T
    }
}
