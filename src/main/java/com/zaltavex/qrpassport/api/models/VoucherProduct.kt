/*
 * Describes one voucher product by id and name, with a Double credit amount.
 */
package com.zaltavex.qrpassport.api.models

data class VoucherProduct(
    val credits: Double,
    val id: String,
    val name: String
)
