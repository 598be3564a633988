// The rest of MultiClickListener (R8-merged click listener, tag = mode): the secondary constructor and kinds 0-5,
// whose classes (a ProductPanelView.handleClick over two R8 ChartBindings, NewsSourceViewHolder, MarketsAdapter,
// reels, intercom) are not built yet. Kinds 6 (loyalty quest row), 7 (connection input's clear button), 8 (the new
// home's top news rows) and the last (else: the story bar's StoryGroupContainer) are in the built MultiClickListener.kt. Each goes back into
// its when (mode) as its classes join.
package app.peltedor.product

import app.tracking.PeltedorEventType
import app.reels.ReelsGroupProvider
import app.reels.VerticalFeedGroupView
import app.reels.ReelsListRecyclerView
import app.market.items.MarketItem
import app.market.items.MarketItemViewHolder
import app.market.items.MarketsAdapter
import app.analytics.AnalyticsTracker
import app.news.sources.NewsSourceViewHolder
import newssources.NewsSourcesMenuListener
import com.fenmetix.crypto.exchanges.ExchangeInfoActivity
import com.fenmetix.crypto.models.Source
import com.google.android.material.timepicker.MaterialTimePicker
import io.intercom.android.sdk.blocks.VideoFile
import io.intercom.android.sdk.survey.ui.models.Answer
import io.intercom.android.sdk.survey.ui.questiontype.e
import android.content.Intent
import android.webkit.WebView
import android.widget.ImageView

// in the class body:
        /**
         * The argument order differs from the primary constructor: onAnswer goes into callback and
         * answer into payload, which is what mode 5 expects.
         */
        constructor(
            picker: MaterialTimePicker,
            answer: Answer,
            onAnswer: (Answer) -> Unit) : this(picker, onAnswer, answer, 5)

// in onClick's when (mode), before 8:
                0 -> (target as ProductPanelView).handleClick(callback as ChartBinding, payload as ChartBinding)
                1 -> {
                    val viewHolder = target as NewsSourceViewHolder
                    val source = callback as Source
                    // The check mark's visibility is set from the selection state before it is
                    // toggled, so a selected source loses its mark and an unselected one gains it.
                    viewHolder.checkView.visibility = if (source.isSelected) View.GONE else View.VISIBLE
                    source.isSelected = !source.isSelected

                    val listener = payload as NewsSourcesMenuListener
                    val activity = listener.activity

                    // The matching entry in the view model's list is updated by identifier,
                    // because it may be a different instance from the clicked one. The first match
                    // stops the search, and a null list is skipped.
                    activity.mNewsSourcesVM.sources.d()?.apply {
                        for (item in this) {
                            if (item.identifier == source.identifier) {
                                item.isSelected = source.isSelected
                                break
                            }
                        }
                    }
                    // Called after both copies are updated so the activity sees the new selection.
                    activity.onSourcesChanged()
                }
                2 -> {
                    (target as MarketsAdapter).coin.let {
                        val holder = callback as MarketItemViewHolder
                        AnalyticsTracker.trackCdAction("exchange_pair", it.identifier)
                        holder.itemView.context.startActivity(
                                Intent(holder.itemView.context, ExchangeInfoActivity::class.java)
                                        .putExtra("BUNDLE_EXCHANGE_ID", (payload as MarketItem).exchangeId))
                    }

                }
                3 -> {
                    (target as VerticalFeedGroupView).run {
                        val groupProvider = callback as ReelsGroupProvider
                        val recyclerView = payload as ReelsListRecyclerView
                        // Nothing happens while no group is bound. position is -1 if the group is
                        // not in the provider's list.
                        peltedorGroupItem?.let { group ->
                            val position = groupProvider.groupItems().indexOfFirst { peltedorGroupItem ->
                                peltedorGroupItem?.a == group.a
                            }

                            // Track story selected event.
                            val story = group.f[group.b()]
                            // The event is tracked before the selection callback runs.
                            recyclerView.tracker.trackEvent(
                                    eventType = PeltedorEventType.Selected,
                                    peltedorGroupItem = group,
                                    peltedorItem = story
                            )

                            recyclerView.onPeltedorGroupSelected?.invoke(group, position)
                        }
                    }
                }
                4 -> VideoFile.a(target as ImageView, callback as WebView, payload as String, v)
                // callback and payload are passed in swapped order to match the secondary
                // constructor's layout.
                5 -> e(target as MaterialTimePicker, payload as Answer, callback as (Answer) -> Unit, v)
