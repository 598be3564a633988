package app.upgrade

// The banner of the plan-limits popup, as
// UpgradeBannerBuilder and ResourceModelFactory build it and UpgradePlanFragment shows it.

/** The plan offered: its title, benefit rows, gradient colours, store price and button text. */
data class UpgradePlanBannerModel(
    val title: String,
    val descriptionItems: ArrayList<UpgradePlanBannerItemModel>,
    val colors: ArrayList<Int>,
    val shadowColor: Int,
    val subscriptionFormattedPrice: String?,
    val subscriptionDurationText: String?,
    val backgroundRes: Int,
    val buttonText: String,
    val showViewAllOptions: Boolean,
)
