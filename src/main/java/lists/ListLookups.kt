package lists

// stories_sdk: written from its caller (PeltedorVerticalFeedView2 looks items up by an index that may be unset):
// the item at index, null for no index or one past the list.
fun <T> List<T>.getOrNull(index: Int?): T? = if (index == null || index < 0 || index >= size) null else get(index)
