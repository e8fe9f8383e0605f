package io.te2.accessopayment

/**
 * Client POJO corresponding to data model [com.solleto.accessopay.dto.RadioStyles]
 */
data class APRadioStyles(
    val backgroundColor: Int?,
    val defaultColor: Int?,
    val borderColor: Int?
)
