/*
 * Holds the source and destination active sessions of a transfer.
 */
package com.solleto.queueing.dto

data class QueueingTransferResult(
    val sourceSession: QueueingActiveSession,
    val destinationSession: QueueingActiveSession
)
