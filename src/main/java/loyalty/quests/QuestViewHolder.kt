/*
 * Binds one loyalty quest into a list row. It styles the row by completion state, shows the quest
 * text, and gives the row a reward amount and a click listener. When learnMore is present, the
 * description is followed by a label that is both clickable and accent-colored through two spans
 * over the same range. Holders are recycled, so every bind sets each styled property in both
 * states. This keeps a reused row from showing the previous quest's look or actions.
 */
package loyalty.quests

import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.core.content.ContextCompat as ContextDrawables
import app.analytics.resolveThemeColor
import app.defi2.DefiLinkSpan
import app.format.formatAmount
import app.peltedor.product.MultiClickListener
import com.fenmetix.crypto.R
import app.ui.callbacks.ActionHandler
import com.fenmetix.crypto.models_kt.LoyaltyQuest as LoyaltyQuestModel

class QuestViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val title: TextView = itemView.findViewById(R.id.title)
    val learnMoreText: TextView = itemView.findViewById(R.id.learn_more_text)
    val sparkAmount: TextView = itemView.findViewById(R.id.spark_amount)
    val icon: ImageView = itemView.findViewById(R.id.iv_complete)
    val container: LinearLayout = itemView.findViewById(R.id.container)

    fun bind(quest: LoyaltyQuestModel, itemClickListener: ActionHandler) {
        // isCompleted is nullable, and null is treated the same as not completed.
        val completed = quest.isCompleted == true
        container.apply {
            // Both branches set the icon, the elevation and both backgrounds, because a recycled
            // row must not keep styling from its previous quest.
            if (completed) {
                icon.visibility = View.VISIBLE
                itemView.elevation = 0f
                itemView.background = ContextDrawables.getDrawable(itemView.context, R.drawable.bg_loyalty_quest_done)
                // Inside apply, background is the container's background. A completed row
                // therefore drops the inner card and shows only the outer done background.
                background = null
            } else {
                icon.visibility = View.GONE
                itemView.elevation = 10f
                itemView.background = ContextDrawables.getDrawable(itemView.context, R.drawable.bg_loyalty_quest)
                background = ContextDrawables.getDrawable(
                    itemView.context,
                    R.drawable.bg_loyalty_quest_inner
                )
            }
        }
        title.text = quest.title
        // The link label is added only when learnMore is non-null and non-empty. Otherwise the run
        // branch shows the bare description.
        quest.learnMore?.takeIf { it.isNotEmpty() }?.let {
            learnMoreText.apply {
                // Without this movement method, the spans in the text would not receive taps.
                movementMethod = LinkMovementMethod.getInstance()
                val clickableText = itemView.context.getString(R.string.label_quest_learn_more)
                // The text is the description, a space, then the label. String.format writes a
                // null description as the text "null".
                val spannedString = String.format("%s %s", quest.desc, clickableText)
                val spannable = SpannableString(spannedString).also { span ->
                    // The label opens the quest's learn-more page (DefiLinkSpan's quest kind).
                    val clickableSpan = DefiLinkSpan(1, quest, this@QuestViewHolder)
                    // The label was just appended, so indexOf always finds it and start is never
                    // -1.
                    val start = spannedString.indexOf(clickableText)
                    span.setSpan(clickableSpan, start, start + clickableText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    // The color span uses the same range as the click span, so exactly the
                    // tappable part is highlighted.
                    val color = R.attr.accentColor.resolveThemeColor(itemView.context, true)
                    span.setSpan(
                        ForegroundColorSpan(color),
                        start,
                        start + clickableText.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                text = spannable
            }
        } ?: run {
            // This is plain text with no spans.
            learnMoreText.text = quest.desc
        }
        sparkAmount.text = quest.sparkAmount.toString().formatAmount()
        // Setting the listener on every bind replaces the previous quest's listener, so a tap
        // always refers to the quest now shown.
        itemView.setOnClickListener(MultiClickListener(quest, itemClickListener, this, 6))
    }
}
