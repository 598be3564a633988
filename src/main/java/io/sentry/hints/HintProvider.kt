package io.sentry.hints

/** The project's hint source (R8 placed it in a Sentry package, LIBRARIES.md); MainViewModel is handed one. */
class HintProvider
