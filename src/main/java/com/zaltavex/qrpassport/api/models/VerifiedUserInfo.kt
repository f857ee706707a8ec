/*
 * Groups a header, optional name parts, an optional image URL and a validity flag.
 */
package com.zaltavex.qrpassport.api.models

data class VerifiedUserInfo(
    val header: String,
    val firstName: String?,
    val lastName: String?,
    val imageUrl: String? = null,
    val isValid: Boolean
)
