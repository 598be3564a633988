package connection.model

// The method of a connection request (ConnectionRequest.method); its constants follow the ways a
// connection is made.

/** How a connection request reaches the exchange or wallet. */
enum class RequestMethod { API_KEY, OAUTH, WALLET, CSV }
