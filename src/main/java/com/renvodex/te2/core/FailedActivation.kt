/*
 * Stateless singleton status case, matched with is or compared by identity.
 */
package com.renvodex.te2.core

object FailedActivation: ActivateVirtualQueueStatus()
