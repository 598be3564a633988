package connection.dto

/** Which connections a connection screen lists. */
enum class ConnectionFilterType(val type: String) {
    ALL("all"), WALLET("wallet"), EXCHANGE("exchange"), WRITE("write")
}
