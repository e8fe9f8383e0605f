/*
 * Single shared status case; carries no data, so one instance suffices.
 */
package com.renvodex.te2.core

object PartialActivation: ActivateVirtualQueueStatus()
