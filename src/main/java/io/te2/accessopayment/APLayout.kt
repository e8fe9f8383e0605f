package io.te2.accessopayment

/**
 * Client POJO corresponding to data model [com.solleto.accessopay.dto.AccessoPayLayout]
 */
data class APLayout(
    val backgroundColor: Int?,
    val borderColor: Int?,
    val textColor: Int?,
    val labelColor: Int?
)
