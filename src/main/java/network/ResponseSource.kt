package network

// Where an answer came from (network.NetworkCallback / NetworkManager).

/** Where a stories answer came from. */
enum class ResponseSource { Network, ETag, Cache }
