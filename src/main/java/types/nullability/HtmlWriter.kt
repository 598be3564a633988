package types.nullability

// The holder of a gesture's long-press callback (SwipeGestureListener kind 2, a long press), with a flag that
// swallows the next long press and one set once a long press went through. Nothing constructs it.
class HtmlWriter(var onLongPress: () -> Unit) {
    var skipNextLongPress = false
    var longPressed = false
}
