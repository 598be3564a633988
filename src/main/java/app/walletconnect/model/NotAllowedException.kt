package app.walletconnect.model

/** A request the server refused with 405 (app.portfolio2.ContinuationCallback kind 17). */
class NotAllowedException(message: String?, cause: Throwable?) : Exception(message, cause)
