package connection.model

// connections_walletconnect: written from its caller (ConnectionRequest.type).

/** Whether a connection request makes a new portfolio or updates one that exists. */
enum class RequestType { CREATE, UPDATE }
