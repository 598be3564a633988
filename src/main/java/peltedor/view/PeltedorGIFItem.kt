package peltedor.view

// stories_sdk (written from its callers): the item type of a layer action's payload list, as the first commit's
// UserActionForwarder and VerticalFeedRecyclerView name it; nothing built reads its members, so only the type stands.
internal class PeltedorGIFItem
