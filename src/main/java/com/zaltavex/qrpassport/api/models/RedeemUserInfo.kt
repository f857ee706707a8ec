/*
 * Holds a header, balance, optional voucher products and a button callback; by default nothing is
 * redeemable, the balance is zero and the callback does nothing.
 */
package com.zaltavex.qrpassport.api.models

data class RedeemUserInfo(
    val header: String,
    val canRedeem: Boolean = false,
    val balance: Double = 0.0,
    val buttonAction: (Any) -> Unit = {},
    val products: List<VoucherProduct>? = null,
    val showRedeem: Boolean = true
)
