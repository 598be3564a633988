/*
 * Tracks, for each condition key, which stories depend on that condition and which reaction was
 * recorded for it, then uses that to decide whether conditional stories pass. refreshStories
 * builds the map from the conditions found in the stories and fills each reaction from one of
 * three preference stores, chosen by the entry's type. It then stores the map in the observable
 * store and re-evaluates every story. applyReactions and evaluateStory take a deep copy inside
 * store.read, so nothing they do to the copy reaches the shared map. Results are written onto the
 * story objects through their r field.
 */
package app.peltedor.cache

import android.content.Context
import app.context.PreferenceStore
import app.peltedor.ui3.ObservableValue
import com.fentavio.peltedor.data.i0_2
import com.fentavio.peltedor.data.m0_2

/**
 * A cache implementation to handle conditional stories for interactive layers.
 */
class InteractiveStoryCache(context: Context) {

    /**
     * The stores are created only on the first access to value; each one is read by condition key.
     */
    val pollStorage: Lazy<PreferenceStore> = lazy {
        PreferenceStore(context, "peltedor.cache.reaction.poll")
    }

    val quizStorage: Lazy<PreferenceStore> = lazy {
        PreferenceStore(context, "peltedor.cache.reaction.quiz")
    }

    val imageQuizStorage: Lazy<PreferenceStore> = lazy {
        PreferenceStore(context, "peltedor.cache.reaction.imagequiz")
    }

    /**
     * Keeps conditional stories and related stories that need to be synced.
     */
    val store: ObservableValue<MutableMap<String, ConditionalInteractive>> =
        ObservableValue(mutableMapOf())

    /**
     * Handles updates for single reaction.
     */
    fun applyReactions(conditionKey: String?, stories: List<i0_2>) {
        var cache: MutableMap<String, ConditionalInteractive> = mutableMapOf()
        // Works on a copy of the current state
        store.read { current ->
            cache = current.mapValuesTo(mutableMapOf()) { entry -> entry.value.deepCopy() }
        }

        // A null key, a key with no entry, or an index whose group or story is absent from stories
        // leads to no evaluation; evaluateStory reads reactions from the store itself.
        if (conditionKey != null) {
            cache[conditionKey]?.affectedStories?.forEach { storyId ->
                stories.find { it.a == storyId.groupId }?.f?.find { it.a == storyId.storyId }?.also {
                    evaluateStory(it)
                }
            }
        }
    }

    fun refreshStories(stories: List<i0_2>?) {
        var cache: MutableMap<String, ConditionalInteractive> = mutableMapOf()
        store.read { current ->
            cache = current.mapValuesTo(mutableMapOf()) { entry -> entry.value.deepCopy() }
        }

        // Entries already in the store are kept and only gain stories, so repeated refreshes
        // accumulate indexes. A key seen for the first time takes its type from that condition's
        // e, and its reaction starts as null.
        stories?.forEach { groupItem: i0_2 ->
            groupItem.f.forEach { storyItem: m0_2 ->
                storyItem.l_2?.forEach { conditions ->
                    conditions.forEach { condition ->
                        if (!cache.containsKey(condition.c)) {
                            cache[condition.c] = ConditionalInteractive(
                                condition.e,
                                null,
                                mutableSetOf()
                            )
                        }

                        // affectedStories is a set of data-class indexes, so adding the same group
                        // and story twice keeps only one.
                        cache[condition.c]?.also { conditionalItem ->
                            conditionalItem.affectedStories.add(
                                StoryIndex(
                                    groupItem.a,
                                    storyItem.a
                                )
                            )
                        }
                    }
                }
            }
        }

        store.publish(cache)

        // Read from local storage
        cache.forEach { entry ->
            when (entry.value.type) {
                "poll" -> {
                    // Polls store a value compared with true and false: true becomes reaction 0,
                    // false becomes 1, and any other value, including null, clears the reaction.
                    when (pollStorage.value.getValue(entry.key)) {
                        true -> {
                            entry.value.reaction = 0
                        }

                        false -> {
                            entry.value.reaction = 1
                        }

                        else -> {
                            entry.value.reaction = null
                        }
                    }
                }
                "quiz" -> {
                    // Quiz values that are not an Int become null through the safe cast; entries
                    // of any type other than these three keep their reaction.
                    entry.value.reaction =
                        quizStorage.value.getValue(entry.key) as? Int
                }
                "image_quiz" -> {
                    entry.value.reaction =
                        imageQuizStorage.value.getValue(entry.key) as? Int
                }
            }
        }

        // The fully filled map is assigned while holding the store's monitor.
        synchronized(store) {
            store.value = cache
        }

        // Stories are re-evaluated only when at least one condition key is known; with an empty
        // map, no story's r is touched.
        if (store.get().isNotEmpty()) {
            stories?.forEach { groupItem: i0_2 ->
                groupItem.f.forEach {
                    evaluateStory(it)
                }
            }
        }
    }

    /**
     * A null story returns false and changes nothing. Otherwise r starts as true and each
     * condition group in l_2 is ANDed in, so groups combine with AND while the conditions inside
     * one group combine with OR. For example, groups [[x], [y, z]] pass only if x matches and y or
     * z matches. A null l_2 leaves r true, and an empty group always fails.
     */
    fun evaluateStory(story: m0_2?): Boolean {
        if (story == null) {
            return false
        }

        var cache: MutableMap<String, ConditionalInteractive> = mutableMapOf()
        store.read { current ->
            cache = current.mapValuesTo(mutableMapOf()) { entry -> entry.value.deepCopy() }
        }

        story.r = true

        story.l_2?.forEach { conditions ->
            conditions.forEach {
                // A condition matches only when its key has a recorded reaction equal to d.b; a
                // missing entry or a null reaction never matches.
                val reaction = cache[it.c]?.reaction
                it.f = (reaction != null && it.d.b == reaction)
            }

            story.r = story.r
                    && conditions.isNotEmpty()
                    && conditions.any { it.f }
        }

        return story.r
    }
}
