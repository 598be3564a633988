package com.fentavio.peltedor.verticalfeed

import android.content.Context
import android.util.AttributeSet
import com.fentavio.peltedor.verticalfeed.core.STRVerticalFeedView

// The public vertical feed view an app places in its layout. All it does is STRVerticalFeedView's: set its
// peltedorVerticalFeedInit and it loads, shows its bar and opens the feed.
internal class PeltedorVerticalFeedView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : STRVerticalFeedView(context, attrs, defStyleAttr)
