package io.sentry.hints

/** The project's hint source (not a Sentry API); MainViewModel is handed one. */
class HintProvider
