package app.defi4

/**
 * The outcome of a review step, its value or the error it ended with (DefiReviewViewModel's
 * liveData/resultLiveData name the type).
 */
class ModelResult<T>(val value: T?, val error: Throwable? = null)
