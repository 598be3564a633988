package connection.dto

/** Which connections a connection screen lists. */
enum class ConnectionFilterType(val type: String) {
    ALL("all"), WALLET("wallet"), EXCHANGE("exchange"), WRITE("write"),

    /** The wallets that link by signing a message (ConnectionPortfoliosViewModel asks for it as a type, not a chain). */
    SIGNATURE_REQUEST("signature_request")
}
