package exceptions

/** A multi-wallet connection's failure (written from FennoLiaViewModel's error handling). */
class MultiWalletException(message: String?) : Exception(message)
