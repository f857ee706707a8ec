/*
 * Key pair Gson fills from the api_access_key and api_secret_key JSON fields.
 */
package com.zaltavex.qrpassport.api.models

import com.google.gson.annotations.SerializedName

data class AuthResponse(
    @SerializedName("api_access_key") val accessKey: String,
    @SerializedName("api_secret_key") val secretKey: String
)
