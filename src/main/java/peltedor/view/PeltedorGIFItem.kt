package peltedor.view

// The item type of a layer action's payload list, as UserActionForwarder and VerticalFeedRecyclerView name it;
// nothing built reads its members, so only the type stands.
internal class PeltedorGIFItem
