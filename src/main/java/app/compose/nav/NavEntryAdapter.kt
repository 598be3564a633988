/*
 * Content of empty_route: casts the third argument to a Composer and runs AppKitNavigation.preview
 * with changed 0.
 */
package app.compose.nav

/**
 * Content of the "empty_route" destination.
 */
object NavEntryAdapter : (Any?, Any?, Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?, composer: Any?, p4: Any?): Any? {
        AppKitNavigation.preview(composer as androidx.compose.runtime.Composer, 0)
        return Unit
    }
}
