package connection.model

// The type of a connection request (ConnectionRequest.type).

/** Whether a connection request makes a new portfolio or updates one that exists. */
enum class RequestType { CREATE, UPDATE }
