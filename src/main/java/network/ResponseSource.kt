package network

// stories_sdk: written from its callers (network.NetworkCallback / NetworkManager).

/** Where a stories answer came from. */
enum class ResponseSource { Network, ETag, Cache }
