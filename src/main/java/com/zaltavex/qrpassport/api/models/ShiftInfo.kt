/*
 * Describes one shift; description is required, while category, shift and workgroup may be null.
 */
package com.zaltavex.qrpassport.api.models

data class ShiftInfo(
    val category: String?,
    val description: String,
    val shift: String?,
    val workgroup: String?
)
