package common

/** One billing outcome (message, kind) posted to observers. */
class Event<T>(val content: T)
