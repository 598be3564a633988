package app.peltedor.product

// stories_sdk: written from callers (QuantityClickListener, the product and comment inputs): how a
// product panel's progress indicator looks.
enum class ProgressStyle { Idle, Loading, Focused, Typing }
