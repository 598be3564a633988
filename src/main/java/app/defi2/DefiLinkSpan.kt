/*
 * Defines a clickable text span whose behavior depends on an integer kind. Kind 0 underlines the
 * text and opens the payload string as a link through the review fragment. Any other kind logs a
 * quest click event and opens the quest's learn-more link from the holder's context.
 */
package app.defi2

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import app.analytics.openLink
import app.analytics.openLinkFromFragment
import com.fenmetix.crypto.defi.fragment.DefiReviewFragment
import com.fenmetix.crypto.models_kt.LoyaltyQuest as LoyaltyQuestModel
import loyalty.quests.QuestViewHolder

/**
 * target and payload are cast to the types their kind expects only when the span is tapped or
 * drawn, so a mismatched pair fails with ClassCastException at that moment, not at construction.
 */
class DefiLinkSpan(
  private val kind: Int,
  private val target: Any,
  private val payload: Any
) : ClickableSpan() {

  override fun onClick(widget: View) {
    when (kind) {
      0 -> (target as DefiReviewFragment).openLinkFromFragment(payload as String)
      else -> {
        val questId = (target as LoyaltyQuestModel).id
        AnalyticsTracker.dispatchEvent(
          "quest_learn_more_clicked",
          true,
          true,
          false,
          AnalyticsParam("quest_id", questId)
        )
        (payload as QuestViewHolder).itemView.context.openLink(target.learnMore, true)
      }
    }
  }

  override fun updateDrawState(ds: TextPaint) {
    when (kind) {
      0 -> {
        super.updateDrawState(ds)
        ds.isUnderlineText = true
      }
      else -> super.updateDrawState(ds)
    }
  }
}
