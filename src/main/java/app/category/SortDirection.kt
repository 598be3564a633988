package app.category

/**
 * Which way a sort header's arrow points (SortIconModel.direction; the categories list's sort icons,
 * app.coins2.CategoryListViewModel): the callers name only these two.
 */
enum class SortDirection {
    Left,
    Right
}
