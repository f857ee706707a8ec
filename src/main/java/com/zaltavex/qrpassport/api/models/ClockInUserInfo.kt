/*
 * Carries a header, an optional name, shifts and an image URL, plus a button callback; by default
 * the button shows as clock-in and no shift is required.
 */
package com.zaltavex.qrpassport.api.models

data class ClockInUserInfo(
    val header: String,
    val firstName: String?,
    val lastName: String?,
    val shiftsList: List<ShiftInfo>?,
    val buttonAction: (Any?) -> Unit,
    val showButton: Boolean = true,
    val isClockIn: Boolean = true,
    val shiftRequired: Boolean = false,
    val imageUrl: String? = null
)
