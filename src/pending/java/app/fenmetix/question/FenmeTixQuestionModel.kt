package app.fenmetix.question

import app.feed.FooterViewHolder

data class FenmeTixQuestionModel(
    val text: String
) : FooterViewHolder {

    /**
     * Every instance reports item type 0.
     */
    override fun getItemType(): Int {
        return 0
    }
}
