package com.fenmetix.crypto.home.alerts.create_alert.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.alerts.volume.FrequencyTypeBindingInflater
import app.alerts.volume.RadioCheckedListener
import com.fenmetix.crypto.home.alerts.create_alert.model.model.AlertFrequencyType
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * The alert frequency sheet: the alert form's frequency row (ActionClickListener's frequency kind) opens it
 * with the current frequency under "extra_frequency_type"; a choice runs RadioCheckedListener kind 0, which
 * hands it back as the "request_code_frequency_type" fragment result and dismisses the sheet.
 */
class FrequencyTypeDialogFragment : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FrequencyTypeBindingInflater(inflater)
        val current = arguments?.getSerializable("extra_frequency_type") as AlertFrequencyType?
        // the current frequency is checked before the listener is set, so opening hands nothing back
        binding.frequencyRadioGroup.check(
            if (current == AlertFrequencyType.Persistent) binding.persistentFrequencyButton.id else binding.timeFrequencyButton.id
        )
        binding.frequencyRadioGroup.setOnCheckedChangeListener(RadioCheckedListener(this, 0))
        return binding.root
    }
}
