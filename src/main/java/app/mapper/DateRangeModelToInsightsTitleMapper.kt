package app.mapper

import app.holders.StringProvider

/**
 * Gives the insights page the title of the chosen range through its [resourceProvider]
 * (app.portfolio3.InsightsLoadJob).
 */
class DateRangeModelToInsightsTitleMapper(val resourceProvider: StringProvider)
