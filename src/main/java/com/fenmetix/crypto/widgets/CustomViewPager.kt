package com.fenmetix.crypto.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

/**
 * Missing from the first commit; written from its caller (app.ui.binding.DashboardBinding's variant 4, the dashboard's
 * pager), which needs only the type: the pager as the library's.
 */
open class CustomViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs)
