package providers

import androidx.recyclerview.widget.RecyclerView
import app.ui.adapters.GaugeAdapter
import app.ui.callbacks.ActionHandler

/**
 * Missing from the first commit; written from its caller VerticalParentListFragment (kind 7): builds the gauge list's
 * adapter, whose list rows report (tab key, premium) to ActionHandler kind 10 of the fragment.
 */
class AdapterProvider(private val target: Any, private val kind: Int) : () -> RecyclerView.Adapter<RecyclerView.ViewHolder> {
    override fun invoke(): RecyclerView.Adapter<RecyclerView.ViewHolder> = GaugeAdapter(ActionHandler(target, 10))
}
