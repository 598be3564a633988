package datamanager

// stories_sdk: written from its callers (network.NetworkManager hands a RequestResult to successCallback
// and an error text to errorCallback).

/** A data-layer result callback. */
typealias Callback = (Any) -> Unit
