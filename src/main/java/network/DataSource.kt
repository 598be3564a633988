package network

// stories_sdk (written from callers: app.peltedor.listeners.ProductListenerLambda, which hands the story
// bar the groups with where they came from; ProductEventLambda and DispatchTask name it too): where the
// stories SDK's data was read from.
enum class DataSource {
    /** The stories server answered. */
    Api,

    /** Kept from an earlier answer. */
    Local,
}
