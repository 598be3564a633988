package com.fenmetix.crypto.appwidget.value_picker

import app.callbacks2.CallbackDispatcher
import app.dispatch2.ClickHandler
import app.format.ValuePickerBindingInflater
import app.format.WidgetValuePickerAdapter
import app.ui.binding.WidgetValuePickerBinding
import android.os.Bundle
import android.view.View
import com.fenmetix.crypto.base.BaseFullScreenBottomSheetDialogFragment

class WidgetValuePickerFragment(
    val model: WidgetValuePickerModel?,
    val onAction: ((
        actionId: String?,
        actionText: String
    ) -> Unit)?
) : BaseFullScreenBottomSheetDialogFragment<WidgetValuePickerBinding>(ValuePickerBindingInflater) {

    /**
     * No-argument constructor for framework recreation; model and onAction are then null, so the
     * list stays empty and taps do nothing.
     */
    constructor() : this(null, null)

    // The adapter built here is the app.format one, which marks the selected value and hands a tapped row's
    // model to its listener (CallbackDispatcher kind 1: close, then onAction).
    private val adapter: WidgetValuePickerAdapter by lazy {
        WidgetValuePickerAdapter(model?.selectedValueModel, CallbackDispatcher(this, 1))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        model?.run {
            actionTitle?.let {
                binding.toolbar.setTitle(it)
            }
        }

        binding.toolbar.setRightActionClickListener(ClickHandler(this, 3))

        binding.valuesList.adapter = adapter
        // A null model gives an empty list.
        adapter.updateData(model?.widgetValueModels?.toList().orEmpty())
    }

}
