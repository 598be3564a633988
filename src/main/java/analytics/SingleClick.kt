package analytics

import android.view.View
import utils.ViewUtils

/** A click runs [action] once; taps within half a second after it are dropped (ViewUtils.setOnSingleClick). */
fun View.setOnSingleClickListener(action: () -> Unit) = ViewUtils.setOnSingleClick(this, action)
