package com.fenmetix.crypto.appwidget.value_picker

import B9.ValuePickerBindingInflater
import B9.WidgetValuePickerAdapter
import Sa.WidgetValuePickerBinding
import android.os.Bundle
import android.view.View
import com.fenmetix.crypto.base.BaseFullScreenBottomSheetDialogFragment

class WidgetValuePickerFragment(
    private val model: WidgetValuePickerModel?,
    private val onAction: ((
        actionId: String?,
        actionText: String
    ) -> Unit)?
) : BaseFullScreenBottomSheetDialogFragment<WidgetValuePickerBinding>(ValuePickerBindingInflater) {

    /**
     * No-argument constructor for framework recreation; model and onAction are then null, so the
     * list stays empty and taps do nothing.
     */
    constructor() : this(null, null)

    private val adapter: WidgetValuePickerAdapter by lazy {
        WidgetValuePickerAdapter { view, position ->
            dismiss()
            // getOrNull ignores a position outside the current items instead of throwing.
            adapter.items.getOrNull(position.toInt())?.run {
                onAction?.invoke(actionId, actionText)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        model?.run {
            actionTitle?.let {
                binding.toolbar.title = it
            }
        }

        binding.toolbar.setRightActionClickListener { dismiss() }

        binding.valuesList.adapter = adapter
        // A null model gives an empty list.
        adapter.updateData(model?.widgetValueModels?.toList().orEmpty())
    }

}
