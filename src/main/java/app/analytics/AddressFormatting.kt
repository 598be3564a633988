package app.analytics

// A wallet address as the screens show it (the assigned-wallets list and its delete confirmation).

/** The address cut to its first 6 and last [endLength] characters ("0x12ab...cd34"); a short one stays whole. */
fun String.shortenAddress(endLength: Int? = null): String {
    val end = endLength ?: 4
    return if (length > 6 + end + 3) take(6) + "..." + takeLast(end) else this
}

/** [address] shortened as the lists show it. */
fun formatForDisplay(address: String, endLength: Int?): String = address.shortenAddress(endLength)
