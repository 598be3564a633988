package com.fentavio.peltedor.verticalfeed.config

// stories_sdk: written from callers (PeltedorVerticalFeedDialog, DispatchLambda2 kind 4 and the feed's group
// recycler app.brinonex.CustomAlertsRecycler take it): the vertical feed's configuration. The built callers only
// pass it on; the members the first commit's pending feed views read (peltedorStyle, story, isMerging) wait with them.
class PeltedorVerticalFeedConfig
