package network

// Where the stories SDK's data was read from (app.peltedor.listeners.ProductListenerLambda hands the
// story bar the groups with it; ProductEventLambda and DispatchTask name it too).
enum class DataSource {
    /** The stories server answered. */
    Api,

    /** Kept from an earlier answer. */
    Local,
}
