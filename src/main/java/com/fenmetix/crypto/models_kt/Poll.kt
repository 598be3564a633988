package com.fenmetix.crypto.models_kt

import org.json.JSONObject

// GetPollResponse parses a coin page's poll from v2/polls with Poll.fromJson; CoinInfoFragment
// shows it and its answer (v2/polls/answer).

/** One answer a poll offers, with the share of the votes it got so far. */
class PollChoice(val id: String, val text: String, val votes: Int, val percent: Double)

/** A coin page's poll: its question, its choices, and the choice the user picked (null: not answered). */
class Poll(
    val id: String,
    val coinId: String?,
    val question: String,
    val choices: List<PollChoice>,
    val answeredChoiceId: String?,
) {
    val totalVotes: Int get() = choices.sumOf { it.votes }
    val isAnswered: Boolean get() = answeredChoiceId != null

    companion object {
        /**
         * A body without an id, a question or any choice is no poll: null. A choice's percent is its
         * votes over all votes when the server gives none.
         */
        @JvmStatic
        fun fromJson(json: JSONObject): Poll? {
            val id = json.optString("_id", json.optString("id", ""))
            val question = json.optString("question", "")
            val array = json.optJSONArray("choices") ?: return null
            if (id.isEmpty() || question.isEmpty()) return null
            val raw = (0 until array.length()).mapNotNull { array.optJSONObject(it) }
            val total = raw.sumOf { it.optInt("votes", 0) }
            val choices = raw.mapNotNull { c ->
                val choiceId = c.optString("_id", c.optString("id", ""))
                if (choiceId.isEmpty()) return@mapNotNull null
                val votes = c.optInt("votes", 0)
                val percent = if (c.has("percent")) c.optDouble("percent", 0.0)
                    else if (total > 0) votes * 100.0 / total else 0.0
                PollChoice(choiceId, c.optString("text", ""), votes, percent)
            }
            if (choices.isEmpty()) return null
            val answered = json.optString("answeredChoiceId", "").ifEmpty { null }
            return Poll(id, json.optString("coinId", "").ifEmpty { null }, question, choices, answered)
        }
    }
}
