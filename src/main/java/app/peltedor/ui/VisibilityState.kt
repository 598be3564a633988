package app.peltedor.ui

// stories_sdk: written from callers (VisibilityTask, animation.AnimatedViewHolder): where the
// long-video controls are in their fade: moving (Showing/Hiding) or at rest (NotHiding = shown,
// NotShowing = hidden).
enum class VisibilityState { Showing, NotHiding, Hiding, NotShowing }
