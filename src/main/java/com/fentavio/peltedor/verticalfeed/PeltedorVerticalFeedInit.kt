package com.fentavio.peltedor.verticalfeed

import com.fentavio.peltedor.verticalfeed.config.PeltedorVerticalFeedConfig

// stories_sdk: written from its caller (STRVerticalFeedView: its peltedorVerticalFeedInit, whose assignment
// fetches the feed's data): the vertical feed's instance, [peltedorId] the stories server's token for it.
class PeltedorVerticalFeedInit(
    val peltedorId: String,
    val config: PeltedorVerticalFeedConfig = PeltedorVerticalFeedConfig(),
)
