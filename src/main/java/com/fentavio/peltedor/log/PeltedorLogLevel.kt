package com.fentavio.peltedor.log


/** How much the stories SDK writes to the log, from everything to nothing. */
enum class PeltedorLogLevel { Verbose, Debug, Info, Warn, Error, None }
