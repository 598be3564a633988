package com.fentavio.peltedor.log

// stories_sdk: written from its caller (STRConfig.Builder.setLogLevel).

/** How much the stories SDK writes to the log, from everything to nothing. */
enum class PeltedorLogLevel { Verbose, Debug, Info, Warn, Error, None }
