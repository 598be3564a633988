package app.onboarding.model

import app.analytics.ListItem

/**
 * The "more may follow" marker at the end of a full page of connections; binding it once
 * ([loaded]) asks for the next page (OnboardingPortfoliosViewModel, LoadMoreViewHolder, MultiTypeDiffCallback).
 */
class ChartEntryItem : ListItem {
    var loaded = false

    override fun getItemType(): Int = ItemTypes.LoadMore.type
}
