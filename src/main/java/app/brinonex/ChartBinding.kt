package app.brinonex

import android.view.ViewGroup
import com.fentavio.peltedor.verticalfeed.config.PeltedorVerticalFeedConfig

// stories_sdk: written from its callers (BrinoNexHolder.feedGesture's type; pending app.ui.tasks.ViewFactory builds it
// over the footer's pager holder with the feed config): a binding over the views it is given. No built code reads a
// member yet.
class ChartBinding(val container: ViewGroup, val config: PeltedorVerticalFeedConfig)
