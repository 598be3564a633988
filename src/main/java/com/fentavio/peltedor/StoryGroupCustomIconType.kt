package com.fentavio.peltedor


/** The groups whose icon may have its own size on the bar. */
enum class StoryGroupCustomIconType { Pinned }
