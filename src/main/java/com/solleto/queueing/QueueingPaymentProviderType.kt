package com.solleto.queueing

// only one type for now
enum class QueueingPaymentProviderType {
    /**
     * Adding a constant breaks exhaustive when expressions over this type until they handle it.
     */
    BT
}
