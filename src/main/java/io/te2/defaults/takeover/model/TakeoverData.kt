package io.te2.defaults.takeover.model

import java.util.Date

/**
 * The takeover server's answer for an app: the seasonal theme running now, or no theme, and the
 * dates it runs between.
 */
class TakeoverData(val theme: TakeoverTheme?, val startDate: Date?, val endDate: Date?)
