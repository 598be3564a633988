package com.fentavio.peltedor

// stories_sdk: written from its caller (BaseCoverSetting sizes a pinned group's icon apart).

/** The groups whose icon may have its own size on the bar. */
enum class StoryGroupCustomIconType { Pinned }
