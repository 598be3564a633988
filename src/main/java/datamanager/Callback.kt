package datamanager

// network.NetworkManager hands a RequestResult to successCallback and an error text to errorCallback.

/** A data-layer result callback. */
typealias Callback = (Any) -> Unit
