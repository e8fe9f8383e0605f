/*
 * Stateless singleton status case, distinguished from its siblings only by type.
 */
package com.renvodex.te2.core

object SuccessfulActivation: ActivateVirtualQueueStatus()
