package app.home.coins

/** Which list the markets home shows: [AppConfig2.homeTab]. */
enum class HomeTab {
    COINS,
    FAVORITES,
    SEARCH
}
