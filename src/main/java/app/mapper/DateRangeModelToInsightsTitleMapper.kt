package app.mapper

import app.holders.StringProvider

/**
 * Missing from the first commit; written from its caller app.portfolio3.InsightsLoadJob: gives the insights page
 * the title of the chosen range through its [resourceProvider].
 */
class DateRangeModelToInsightsTitleMapper(val resourceProvider: StringProvider)
