package com.fentavio.peltedor.verticalfeed

import com.fentavio.peltedor.verticalfeed.config.PeltedorVerticalFeedConfig

// The vertical feed's instance, [peltedorId] the stories server's token for it.
class PeltedorVerticalFeedInit(
    val peltedorId: String,
    val config: PeltedorVerticalFeedConfig = PeltedorVerticalFeedConfig(),
)
