/*
 * A bound mutable property reference to eventInfo on one VirtualQueueManagementViewModel, letting
 * callers read and replace that property through the generic property-reference interface.
 */
package io.te2.qsmart.viewModel

import com.solleto.queueing.dto.QueueingGuestEventInfo
import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class VirtualQueueManagementViewModelRefreshReservationStateEventInfo(receiver: VirtualQueueManagementViewModel) :
    MutablePropertyReference0Impl(
        receiver, VirtualQueueManagementViewModel::class.java, "eventInfo",
        "getEventInfo()Lcom/solleto/queueing/dto/QueueingGuestEventInfo;", 0
    ) {
    override fun get(): Any? {
        return (receiver as VirtualQueueManagementViewModel).eventInfo
    }

    /**
     * A null or non-QueueingGuestEventInfo value fails the cast with an exception.
     */
    override fun set(value: Any?) {
        (receiver as VirtualQueueManagementViewModel).eventInfo = value as QueueingGuestEventInfo
    }
}
