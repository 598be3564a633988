package app.labels

// How often an alert repeats, as app.labels.CoinLabels.alertTypeLabel names it
// with four choices (aler_choose_any_alert, _one_time, _daily_alert, _once_a_week). R8 gave this
// enum the same name as the alert kinds' AlertType (home.alerts.create_alert.model.model, price limit /
// volume / market cap / NFT floor), so CoinLabels imports it under that name.

/** How often an alert repeats: every time, once, once a day, once a week. */
enum class AlertRepeatType {
    ALL,
    SINGLE,
    DAILY,
    ONCE_IN_A_WEEK
}
