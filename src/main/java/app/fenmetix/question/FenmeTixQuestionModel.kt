/*
 * A list item holding one question's text, always of item type 0.
 */
package app.fenmetix.question

import app.analytics.ListItem

data class FenmeTixQuestionModel(
    val text: String
) : ListItem {

    override fun getItemType(): Int {
        return 0
    }
}
