package com.fenmetix.crypto.home.alerts.create_alert.fragment

import alerts.AlertRequestBuilder
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.alerts.volume.MarketCapAlertBindingInflater
import app.alerts.volume.MarketCapAlertCallback
import app.alerts.volume.MarketCapAlertClickListener
import app.alerts.volume.MarketCapAlertFocusListener
import app.alerts.volume.FieldTextWatcher
import app.di2.AlertRepository
import app.ui.binding.FragmentCreateMarketCapAlertBinding
import com.fenmetix.crypto.home.alerts.create_alert.model.model.AlertConditionType
import com.fenmetix.crypto.home.alerts.create_alert.model.model.CreateOrEditAlertModel
import com.fenmetix.crypto.home.alerts.create_alert.viewmodel.CreateVolumeMarketCapAlertViewModel
import com.fenmetix.crypto.models.UserSettings
import com.fenmetix.crypto.util.AppDispatchers
import java.math.BigDecimal

/**
 * The total market cap alert form. It edits the CreateOrEditAlertModel it gets under [EXTRA_MODEL] on
 * CreateVolumeMarketCapAlertViewModel: the current market cap shown, the value in billions above or below it, the
 * frequency and notes; Save sends it (enabled for a value above 0), Delete (an edited alert) asks first; each
 * returns its result to the caller.
 */
class CreateMarketCapAlertFragment : Fragment() {

    var binding: FragmentCreateMarketCapAlertBinding? = null
    lateinit var viewModel: CreateVolumeMarketCapAlertViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = MarketCapAlertBindingInflater(inflater)
        binding = b
        return b.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val model = requireArguments().getParcelable(EXTRA_MODEL, CreateOrEditAlertModel::class.java)
            ?: throw IllegalArgumentException("The alert form needs a CreateOrEditAlertModel")
        viewModel = ViewModelProvider(this, Factory)[CreateVolumeMarketCapAlertViewModel::class.java]
        viewModel.createOrEditAlertModel = model
        val b = binding!!
        b.toolbar.setNavigationOnClickListener(MarketCapAlertClickListener(this, 1))
        b.btnVolumeMarketCapAlertDelete.setOnClickListener(MarketCapAlertClickListener(this, 0))
        b.saveButton.setOnClickListener { save() }
        b.notesEditText.onFocusChangeListener = MarketCapAlertFocusListener(this, b.notesEditText, 0)
        b.notesEditText.addTextChangedListener(FieldTextWatcher(this, 0))
        b.frequencySelectionView.setOnFrequencyChangeListener { MarketCapAlertCallback(this, 1)(it) }
        viewModel.modelState.observe(viewLifecycleOwner) { MarketCapAlertCallback(this, 0)(it) }
        viewModel.pairState.observe(viewLifecycleOwner) { MarketCapAlertCallback(this, 2)(it) }
        viewModel.errorMessage.observe(viewLifecycleOwner) { it?.let { message -> MarketCapAlertCallback(this, 3)(message) } }
        viewModel.loading.observe(viewLifecycleOwner) { MarketCapAlertCallback(this, 4)(it) }
        viewModel.savedAlert.observe(viewLifecycleOwner) { MarketCapAlertCallback(this, 5)(it) }
        viewModel.deletedId.observe(viewLifecycleOwner) { MarketCapAlertCallback(this, 6)(it) }
        if (savedInstanceState == null) viewModel.loadAlertModel()
    }

    /**
     * The value field's state after a load or focus change (FragmentCallback kind 2, which the typed value runs):
     * Save is on only for a value above 0 and with the current market cap known, and the condition follows the
     * above/below toggle.
     */
    fun onValueChanged(price: BigDecimal?) {
        val b = binding ?: return
        app.callbacks2.FragmentCallback(2, this, b.priceSelectionView)(price.takeIf { viewModel.originalVolume != null })
    }

    /** Refreshes what depends on the entered value (the callbacks call it after a load and on focus changes). */
    fun refreshViews() {
        val b = binding ?: return
        onValueChanged(b.priceSelectionView.getDecimalValue())
    }

    private fun save() {
        val b = binding ?: return
        val value = b.priceSelectionView.getDecimalValue() ?: return
        viewModel.createOrEditAlertModel.notes = b.notesEditText.text?.toString()
        viewModel.createOrEditAlertModel.conditionType =
            if (b.priceSelectionView.isAboveSelected) AlertConditionType.More else AlertConditionType.Less
        viewModel.logAlertEvent(value.toDouble(),
            if (viewModel.createOrEditAlertModel.creation) "custom_alert_added" else "custom_alert_edited",
            viewModel.createOrEditAlertModel)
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

    companion object {
        /** The argument (and CreateAlertActivity's extra) holding the alert to create or edit. */
        const val EXTRA_MODEL = "EXTRA_CREATE_EDIT_ALERT_MODEL"
    }
}
