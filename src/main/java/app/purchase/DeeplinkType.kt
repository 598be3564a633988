package app.purchase

/** Where an upgrade was started from; analytics reports its name as "source". */
enum class DeeplinkType
