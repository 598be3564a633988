package providers

import androidx.recyclerview.widget.RecyclerView
import app.ui.adapters.GaugeAdapter
import app.ui.callbacks.ActionHandler

/**
 * Builds the gauge list's adapter (VerticalParentListFragment, kind 7), whose list rows report (tab key, premium) to
 * ActionHandler kind 10 of the fragment.
 */
class AdapterProvider(private val target: Any, private val kind: Int) : () -> RecyclerView.Adapter<RecyclerView.ViewHolder> {
    override fun invoke(): RecyclerView.Adapter<RecyclerView.ViewHolder> = GaugeAdapter(ActionHandler(target, 10))
}
