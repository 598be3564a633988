package connection.dto

/** Which connections a connection screen lists. */
enum class ConnectionFilterType {
    ALL, WALLET, EXCHANGE, WRITE
}
