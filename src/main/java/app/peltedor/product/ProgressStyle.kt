package app.peltedor.product

// How a product panel's progress indicator looks (QuantityClickListener, the product and comment inputs).
enum class ProgressStyle { Idle, Loading, Focused, Typing }
