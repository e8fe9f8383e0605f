/*
 * Status and add-tickets prompt flag for the virtual queue row.
 */
package io.te2.refapp.home

class HomeVirtualQueueConfig(
        val status: Int,
        val showVirtualQueueAddTicketsHomeCTA: Boolean = false
)
