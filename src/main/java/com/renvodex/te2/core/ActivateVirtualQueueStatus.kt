/*
 * Sealed root type, so a when over its cases can be exhaustive.
 */
package com.renvodex.te2.core

sealed class ActivateVirtualQueueStatus
