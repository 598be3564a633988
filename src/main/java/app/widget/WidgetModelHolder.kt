package app.widget

import java.util.function.Supplier

/** The app-wide objects (the Hilt entry point of the application's graph): [clientFactory] gives the portfolio cache. */
interface WidgetModelHolder {
    val clientFactory: Supplier<Any>
}
