package app.defi4

/**
 * Written from its caller (DefiReviewViewModel's liveData/resultLiveData, which only name the type): the outcome of a
 * review step, its value or the error it ended with.
 */
class ModelResult<T>(val value: T?, val error: Throwable? = null)
