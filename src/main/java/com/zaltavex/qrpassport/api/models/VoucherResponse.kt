/*
 * Holds a nullable balance and a nullable voucher product list that Gson reads from the balance
 * and voucher_products keys.
 */
package com.zaltavex.qrpassport.api.models

import com.google.gson.annotations.SerializedName

data class VoucherResponse(
    @SerializedName("balance")
    val balance: Double?,

    @SerializedName("voucher_products")
    val voucherProduct: List<VoucherProduct>?
)
