package app.upgrade

/** One plan option of the upgrade sheet: its name and what it costs. */
data class UpgradePlanOptionModel(val title: String, val subtitle: String)
