package app.peltedor.ui

// Where the long-video controls are in their fade (VisibilityTask, animation.AnimatedViewHolder):
// moving (Showing/Hiding) or at rest (NotHiding = shown,
// NotShowing = hidden).
enum class VisibilityState { Showing, NotHiding, Hiding, NotShowing }
