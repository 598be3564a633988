package types.nullability

// stories_sdk (s52): in no file; written from its one caller, SwipeGestureListener kind 2 (a long press): the
// holder of a gesture's long-press callback, with a flag that swallows the next long press and one set once a
// long press went through. Nothing constructs it yet.
class HtmlWriter(var onLongPress: () -> Unit) {
    var skipNextLongPress = false
    var longPressed = false
}
