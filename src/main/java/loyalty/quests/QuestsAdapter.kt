/*
 * Shows loyalty quests in a RecyclerView through ListAdapter, which diffs each submitted list with
 * MultiTypeDiffCallback and rebinds only changed rows. Every row is a QuestViewHolder from one
 * layout, and each bind receives the adapter's single ActionHandler.
 */
package loyalty.quests

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.DiffUtil
import app.callbacks2.MultiTypeDiffCallback
import app.ui.callbacks.ActionHandler
import com.fenmetix.crypto.R
import com.fenmetix.crypto.models_kt.LoyaltyQuest as LoyaltyQuestModel

class QuestsAdapter(val itemClickListener: ActionHandler) :
    ListAdapter<LoyaltyQuestModel, RecyclerView.ViewHolder>(MultiTypeDiffCallback(22) as DiffUtil.ItemCallback<LoyaltyQuestModel>) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because the RecyclerView attaches row views itself.
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.item_loyalty_quest, parent, false)
        return QuestViewHolder(itemView)
    }

    /**
     * The cast holds because onCreateViewHolder only ever creates a QuestViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as QuestViewHolder).bind(getItem(position), itemClickListener)
    }

}
