/*
 * Queueing payment kinds; CARD is the only constant declared.
 */
package com.solleto.queueing.dto

enum class QueueingPaymentType {
    CARD
}
