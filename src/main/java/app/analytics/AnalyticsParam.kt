package app.analytics

/** One property of an analytics event. */
class AnalyticsParam(val key: String, val value: Any?)

/** The name AnalyticsTracker's own code gives an event property. */
typealias EventProperty = AnalyticsParam
