package app.peltedor.ui4

// stories_sdk (session 33): written from its callers (the first commit's PeltedorHeaderContainer, HeaderController):
// the story header's "a story's time is over" / "the group is over" callback.
internal typealias PresenterFactory = () -> Unit
