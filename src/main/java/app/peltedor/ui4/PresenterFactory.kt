package app.peltedor.ui4

// The story header's "a story's time is over" / "the group is over" callback (PeltedorHeaderContainer,
// HeaderController).
internal typealias PresenterFactory = () -> Unit
