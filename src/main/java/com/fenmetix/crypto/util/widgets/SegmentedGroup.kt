package com.fenmetix.crypto.util.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.RadioGroup

/**
 * The segmented my portfolios / watchlist switch (missing from the first commit; written from its
 * callers, the selection pager's binding inflater, which finds it by id): a horizontal group of
 * radio buttons, one checked at a time.
 */
class SegmentedGroup @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RadioGroup(context, attrs) {
    init {
        orientation = HORIZONTAL
    }
}
