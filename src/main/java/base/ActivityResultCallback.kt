package base

/**
 * A page that the coin page hands a loaded value to ([onResult]) or tells to go back to its start
 * ([onCancel], e.g. its tab tapped again): the coin page's tabs.
 */
interface ActivityResultCallback<T> {
    fun onResult(value: T)

    fun onCancel()
}
