package exceptions

/** A multi-wallet connection's failure (FennoLiaViewModel's error handling). */
class MultiWalletException(message: String?) : Exception(message)
