package app.fenmetix.question

import app.analytics.ListItem

/**
 * The row that heads the suggested questions (AiPromptView.setQuestions): a button that opens the assistant without
 * a question (item type 1, ButtonItemHolder).
 */
object QuestionSorter : ListItem {
    override fun getItemType(): Int = 1
}
