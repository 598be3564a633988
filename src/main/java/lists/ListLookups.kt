package lists

// The item at index, null for no index or one past the list (PeltedorVerticalFeedView2 looks items up by an
// index that may be unset).
fun <T> List<T>.getOrNull(index: Int?): T? = if (index == null || index < 0 || index >= size) null else get(index)
