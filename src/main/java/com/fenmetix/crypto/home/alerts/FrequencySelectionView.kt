package com.fenmetix.crypto.home.alerts

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.RadioGroup
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.alerts.create_alert.model.model.AlertFrequencyType

/**
 * The alert forms' frequency choice (missing from the tree; written from its callers): once
 * ([AlertFrequencyType.Time]) or every time ([AlertFrequencyType.Persistent]). A choice the user makes reaches
 * the listener; setting [currentFrequency] from code does not.
 */
class FrequencySelectionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private val group: RadioGroup
    private var listener: ((AlertFrequencyType) -> Unit)? = null
    private var settingFromCode = false

    var currentFrequency: AlertFrequencyType = AlertFrequencyType.Time
        set(value) {
            field = value
            settingFromCode = true
            group.check(if (value == AlertFrequencyType.Persistent) R.id.rbFrequencyPersistent else R.id.rbFrequencyOnce)
            settingFromCode = false
        }

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.view_frequency_selection, this, true)
        group = findViewById(R.id.rgFrequencySelection)
        group.check(R.id.rbFrequencyOnce)
        group.setOnCheckedChangeListener { _, checkedId ->
            val frequency = if (checkedId == R.id.rbFrequencyPersistent) AlertFrequencyType.Persistent else AlertFrequencyType.Time
            if (!settingFromCode) {
                currentFrequency = frequency
                listener?.invoke(frequency)
            }
        }
    }

    fun setOnFrequencyChangeListener(listener: ((AlertFrequencyType) -> Unit)?) {
        this.listener = listener
    }
}
