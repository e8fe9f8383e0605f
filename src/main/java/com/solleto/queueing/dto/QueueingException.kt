/*
 * Exception that carries a numeric code and optional details beside its message.
 */
package com.solleto.queueing.dto

class QueueingException(val code:Int, override val message: String, val details:String = "") : java.lang.Exception(message) {
    companion object {
        const val UNKNOWN_ERROR_CODE = -700
    }

    /**
     * Leaves details out, so the text shows only code and message.
     */
    override fun toString(): String {
        return  "QueueingException " + code + " : " + message
    }
}
