package app.peltedor.product

// stories_sdk: written from callers (LayerPropertyObserver, BottomSheetTask): the buy/add button's state.
enum class PillState {
    /** Ready to be tapped. */
    Default,
    /** Waiting for the app's answer; taps are ignored. */
    Loading,
    /** The product was added; the button shows so. */
    Added
}
