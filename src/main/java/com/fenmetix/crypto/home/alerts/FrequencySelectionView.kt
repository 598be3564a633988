package com.fenmetix.crypto.home.alerts

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import app.analytics.getAppCompatActivity
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.alerts.create_alert.model.model.AlertFrequencyType
import portfolio.csvimport.ActionClickListener
import chart.ui.CallbackAdapter

/**
 * The alert forms' frequency row: once ([AlertFrequencyType.Time]) or every time
 * ([AlertFrequencyType.Persistent]). A tap runs ActionClickListener (its frequency kind), which opens
 * FrequencyTypeDialogFragment on [frequencyType]; the dialog's choice comes back as the
 * "request_code_frequency_type" fragment result and reaches the listener. Setting [currentFrequency] from
 * code does not.
 */
class FrequencySelectionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private val valueView: TextView
    var onFrequencyChanged: ((AlertFrequencyType) -> Unit)? = null

    var currentFrequency: AlertFrequencyType = AlertFrequencyType.Time
        set(value) {
            field = value
            valueView.setText(if (value == AlertFrequencyType.Persistent) R.string.alert_form_frequency_persistent else R.string.alert_form_frequency_once)
        }

    /** The frequency the dialog opens on. */
    val frequencyType: AlertFrequencyType get() = currentFrequency

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.view_frequency_selection, this, true)
        valueView = findViewById(R.id.tvFrequencyValue)
        currentFrequency = AlertFrequencyType.Time
        val open = ActionClickListener(11, this, context)
        setOnClickListener { view ->
            // this row hears the dialog's answer (the result callback: chart.ui.CallbackAdapter's
            // FragmentResultListener, which reads no kind)
            val activity = context.getAppCompatActivity()
            activity.supportFragmentManager.setFragmentResultListener("request_code_frequency_type", activity, CallbackAdapter(this, 0))
            open.onClick(view)
        }
    }

    fun setOnFrequencyChangeListener(listener: ((AlertFrequencyType) -> Unit)?) {
        onFrequencyChanged = listener
    }
}
