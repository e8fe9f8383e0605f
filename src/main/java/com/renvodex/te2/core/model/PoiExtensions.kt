package com.renvodex.te2.core.model

/**
 * True when the POI's status carries a wait time.
 */
fun Poi.hasWaitTime(): Boolean = status?.waitTime != null

/**
 * The POI's operational status as a [Poi.OperationalStatus] (NONE when absent or unknown).
 */
fun Poi.operationalStatusEnum(): Poi.OperationalStatus = Poi.getOperationalStatusEnum(operationalStatus)
