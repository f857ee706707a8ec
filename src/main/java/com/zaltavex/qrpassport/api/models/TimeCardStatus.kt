/*
 * Holds a time card status that Gson fills from JSON, mapping snake_case keys to these properties
 * through SerializedName.
 */
package com.zaltavex.qrpassport.api.models

import com.google.gson.annotations.SerializedName

/**
 * Only account is non-nullable; the other fields may be null, and the clock-in and clock-out times
 * stay unparsed strings.
 */
data class TimeCardStatus(
    @SerializedName("shifts_available")
    val shiftsList: List<ShiftInfo>?,

    @SerializedName("shift_required")
    val shiftRequired: Boolean?,

    @SerializedName("clocked_in")
    val clockedInTime: String?,

    @SerializedName("clocked_out")
    val clockedOutTime: String?,

    @SerializedName("workgroup")
    val workgroup: String?,

    @SerializedName("account")
    val account: String,

    @SerializedName("first_name")
    val firstName: String?,

    @SerializedName("last_name")
    val lastName: String?
)
