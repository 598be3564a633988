package app.peltedor.product

import app.ui.binding.BarChartBinding
import adapters2.NewsViewHolder as NewsItemHolder
import app.intents.NewsActivityIntents
import app.portfolio.flow.NewsActionsHandler
import com.fenmetix.crypto.models.News

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import app.ui.chart.ConnectionInputField
import com.fenmetix.crypto.models_kt.LoyaltyQuest as LoyaltyQuestModel
import loyalty.quests.QuestViewHolder

import java.util.ArrayList
import java.util.LinkedHashMap
import app.badge.BadgeListProvider
import app.badge.PeltedorViewState
import app.badge.StoryGroupContainer
import app.tracking.PeltedorEventType
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

/**
 * One click listener shared by many views; mode selects the branch and decides how target,
 * callback and payload are cast. Passing objects that don't match the mode throws
 * ClassCastException on click.
 */
class MultiClickListener(
    val target: Any?,
    val callback: Any?,
    val payload: Any?,
    val mode: Int) :
    View.OnClickListener {

        override fun onClick(v: View) {
            when(mode) {
                6 -> {
                    val quest = target as LoyaltyQuestModel
                    val listener = callback as Function2<LoyaltyQuestModel, View, Unit>
                    val holder = payload as QuestViewHolder
                    // The click is tracked for every quest, but the listener runs only when
                    // isCompleted is not true, so a null value counts as not completed.
                    AnalyticsTracker.dispatchEvent(
                            "quests_clicked",
                            true,
                            true,
                            false,
                            AnalyticsParam("quest_id", quest.id)
                    )
                    if (quest.isCompleted != true) {
                        listener.invoke(quest, holder.itemView)
                    }
                }
                7 -> {
                    val connectionInputField = target as ConnectionInputField
                    connectionInputField.editText.setText("")
                    (callback as ImageView).visibility = View.GONE
                    (payload as TextView).visibility = View.VISIBLE
                }
                8 -> {
                    val binding = target as BarChartBinding
                    val holder = callback as NewsItemHolder
                    val news = payload as News
                    val id = v.id
                    val listener = holder.listener

                    // Every reaction click passes the holder's current absolute adapter position,
                    // not the position at bind time.
                    fun onProConArgumentClicked(reaction: News.Reaction)
                    {
                        (listener as NewsActionsHandler).onReaction(news, holder.absoluteAdapterPosition, reaction)
                    }

                    when (id) {
                        binding.container.id -> {
                            val fragment = (listener as NewsActionsHandler).fragment
                            // Launching is skipped when the fragment is detached or has no
                            // activity, because hostActivity would have no context to build the
                            // intent from.
                            if (!fragment.isDetached && fragment.activity != null) {
                                fragment.newsLauncher?.launch(
                                        NewsActivityIntents.createNewsIntent(
                                                fragment.hostActivity(),
                                                "home",
                                                news,
                                                ArrayList(fragment.newsAdapter.value.items)),
                                        null)
                            }
                        }
                        // The title and the value of each side trigger the same reaction.
                        binding.bullishTitle.id, binding.bullishValue.id -> {
                            onProConArgumentClicked(News.Reaction.BULLISH)
                        }
                        binding.bearishTitle.id, binding.bearishValue.id -> {
                           onProConArgumentClicked(News.Reaction.BEARISH)
                        }
                        binding.actionImage.id -> {
                            NewsActivityIntents.showNewsActions(
                                    (listener as NewsActionsHandler).fragment.requireContext(), news)
                        }
                    }
                }
                else -> {
                    // (The story bar's cell: R8's i0_2 is StoryGroupItem, its a the group id, f the stories and b()
                    // the story a group opens on.)
                    (target as StoryGroupContainer).run {
                        val groupProvider = callback as BadgeListProvider
                        val viewState = payload as PeltedorViewState
                        peltedorGroupItem?.let { group ->
                            val position = groupProvider.groupItems().indexOfFirst { peltedorGroupItem ->
                                peltedorGroupItem?.groupId == group.groupId
                            }

                            // Track story selected event.
                            val story = group.stories[group.getRemainingCount()]
                            groupProvider.groupItems()
                            // An empty JSON object is sent as the event payload. It shadows the
                            // constructor's payload inside this block.
                            val payload = JsonObject(LinkedHashMap<String, JsonElement>())
                            viewState.tracker.trackEvent(
                                    PeltedorEventType.Selected,
                                    group,
                                    story,
                                    peltedorData = payload
                            )

                            viewState.onPeltedorGroupSelected?.invoke(group, position)

                            // Runs only on the first selection.
                            if (!viewState.selectionHandled) {
                                // The flag is set before the hook runs, so a re-entrant click
                                // can't fire onFirstSelection twice.
                                viewState.selectionHandled = true
                                viewState.onFirstSelection()
                            }
                        }
                    }
                }
            }
        }
    }

