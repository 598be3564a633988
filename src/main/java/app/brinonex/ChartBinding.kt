package app.brinonex

import android.view.ViewGroup
import com.fentavio.peltedor.verticalfeed.config.PeltedorVerticalFeedConfig

// A binding over the views it is given (BrinoNexHolder.feedGesture's type; pending app.ui.tasks.ViewFactory builds
// it over the footer's pager holder with the feed config). No built code reads a member.
class ChartBinding(val container: ViewGroup, val config: PeltedorVerticalFeedConfig)
