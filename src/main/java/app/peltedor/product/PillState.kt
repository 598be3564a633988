package app.peltedor.product

// The buy/add button's state (LayerPropertyObserver, BottomSheetTask).
enum class PillState {
    /** Ready to be tapped. */
    Default,
    /** Waiting for the app's answer; taps are ignored. */
    Loading,
    /** The product was added; the button shows so. */
    Added
}
