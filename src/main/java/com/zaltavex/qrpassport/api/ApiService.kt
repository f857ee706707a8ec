/*
 * Declares one Retrofit JSON-RPC endpoint and helpers that each build a params object, sign it and
 * send it. Every helper follows the same order: build a Gson JsonObject, sign "method" + name +
 * "params" + its JSON text with HMAC-SHA1, Base64 that same JSON text for the form field, then
 * call sendApiRequest. Calls made before login sign with the key from UtilsKt.stringFromJNI and
 * keep the default access_key_id. Account calls sign with the caller's secret and pass the
 * caller's key. The companion's init tries to load native-lib the first time the companion is
 * used.
 */
package com.zaltavex.qrpassport.api

import android.location.Location
import android.util.Base64
import android.util.Log
import androidx.lifecycle.LiveData
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.zaltavex.qrpassport.api.models.JsonRPCResponse
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Query
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * Rest API for talking to the server.
 */
interface ApiService {

    /**
     * Send an API request to the server; the params, which can hold credentials, go in the form body
     */
    @FormUrlEncoded
    @POST("api.cgi?id=1&jsonrpc=2.0")
    fun sendApiRequest(@Query("method") methodName: String,
                       @Query("signature") signature: String,
                       @Field("params") params: String,
                       @Query("access_key_id") apiKey: String = "YOUR_ACCESS_KEY_ID")
            : LiveData<ApiResponse<JsonRPCResponse>>


    /**
     * Named companion, so callers write ApiService.checkAppVersion(api) and pass in the
     * Retrofit-built ApiService.
     */
    companion object ApiRequests {
        // Loads the 'native-lib' library when the companion is first used.
        init {
            // A failed load is only logged, not rethrown, so the companion still initialises.
            try {
                System.loadLibrary("native-lib")
            } catch (ignored: UnsatisfiedLinkError) {
                Log.e("tag", ignored.toString())
            }
        }
        /**
         * Returns a String encoded with Base64
         * @param params (JsonObject): Parameters to encode into a String
         * @return String: base64 encoded string of params
         */
        private fun encodeParams(params: JsonObject): String
        {
            // Uses the same params.toString() text that signRequest hashes, so the decoded field
            // and the signed text match byte for byte. Kotlin's toByteArray encodes as UTF-8.
            val bytes = params.toString().toByteArray()
            // Output has no trailing '=' and no line breaks. For example, "{}" becomes "e30".
            return Base64.encodeToString(bytes, Base64.NO_PADDING or Base64.NO_WRAP)
        }

        /**
         * Returns a string signed with HMAC-SHA1
         * @param params (JsonObject): Parameters to sign into a String
         * @param methodName (String): Name of REST API Method to call
         * @param apiKey (String): Optional API Secret Key if request needs auth
         * @return String: base64 signed string of methodName and params, keyed with apiKey
         */
        private fun signRequest(params: JsonObject,
                                methodName: String,
                                apiKey: String?): String
        {
            val defaultKey = UtilsKt.stringFromJNI()
            // Only a null apiKey selects the default key; an empty string is used as given.
            val key = if (apiKey == null) {
                defaultKey
            }
            else {
                apiKey
            }

            val sha1hmac = Mac.getInstance("HmacSHA1")
            val secretKey = SecretKeySpec(key.toByteArray(), sha1hmac.algorithm)
            // Get an hmac_sha1 instance and initialize with the signing key
            sha1hmac.init(secretKey)
            // For method "voucher.balance" and params {"org_id":"7"}, the signed text is
            // methodvoucher.balanceparams{"org_id":"7"}. Key order in the JSON changes the
            // signature, which is why the same JsonObject is used here and in encodeParams.
            val combinedMessage = "method".plus(methodName).plus("params").plus(params.toString())

            // Unlike encodeParams, this keeps the '=' padding; NO_WRAP keeps the 28-char SHA1
            // digest on one line.
            val signature = Base64.encodeToString(sha1hmac.doFinal(combinedMessage.toByteArray()), Base64.NO_WRAP)
            return signature
        }

        /**
         * Serializes a map of request parameters into a JsonObject
         */
        private fun toJsonObject(map: Map<String, Any>): JsonObject
        {
            // mapOf and mutableMapOf keep insertion order, so the JSON keys come out in the order
            // the caller listed them. Booleans, numbers and lists become JSON primitives and
            // arrays.
            return Gson().toJsonTree(map).asJsonObject
        }


        fun checkAppVersion(api: ApiService): LiveData<ApiResponse<JsonRPCResponse>>
        {
            val methodName = "system.appVersionStatus"
            // Major version: the part of the version name before the first '.'
            val version = "1.1.9.2".substring(0, "1.1.9.2".indexOf('.'))
            val params = JsonObject().apply {
                addProperty("platform", "android:qrpassport")
                addProperty("version", version)
            }
            // A null key means signing with the default key; no access key is passed, so the
            // endpoint's default is used.
            val signature = signRequest(params, methodName, null)
            val encodedParams = encodeParams(params)
            return api.sendApiRequest(methodName, signature, encodedParams)
        }

        fun authenticateWithQrCode(api: ApiService, code: String, orgId: String): LiveData<ApiResponse<JsonRPCResponse>>
        {
            // Sent before login, so it is signed with the default key.
            val params = toJsonObject(
                mapOf(
                    "qrcode_key" to code,
                    "org_id" to orgId
                )
            )

            val methodName = "system.apiAuthByQRCode"
            val signature = signRequest(params, methodName, null)
            val encodedParams = encodeParams(params)
            return api.sendApiRequest(methodName, signature, encodedParams)
        }

        fun authenticateWithSiteAccount(api: ApiService,
                               email: String,
                               password: String,
                               orgId: String): LiveData<ApiResponse<JsonRPCResponse>>
        {
            // user_privacy is always sent as false. The password goes in the Base64 form body, not
            // the query string.
            val params = toJsonObject(
                mapOf(
                "email" to email,
                "password" to password,
                "org_id" to orgId,
                "user_privacy" to false
            ))

            val methodName = "system.apiAuthForSiteAccount"
            val signature = signRequest(params, methodName, null)
            val encodedParams = encodeParams(params)
            return api.sendApiRequest(methodName, signature, encodedParams)
        }

        //
        // Account Specific Methods
        //

        fun useVoucher(api: ApiService,
                               key: String,
                               secret: String,
                               orgId: String,
                               voucherGroupId: String,
                               deviceId: String,
                               location: Location?,
                               amount: Double = 1.0): LiveData<ApiResponse<JsonRPCResponse>>
        {
            // Location fields are added only when a location is given; otherwise the request holds
            // just device_id, org_id, voucher_product and credit.
            val baseMap = mutableMapOf<String, Any>(
                "device_id" to deviceId,
                "org_id" to orgId
            )
            if (location != null)
            {
                baseMap["longitude"] = location.longitude
                baseMap["latitude"] = location.latitude
                baseMap["location_accuracy"] = location.accuracy
                baseMap["location_time"] = UtilsKt.formatTime(location)
            }
            baseMap["voucher_product"] = voucherGroupId
            // The amount defaults to 1.0 and is sent as a JSON number, e.g. "credit":1.0.
            baseMap["credit"] = amount

            val params = toJsonObject(baseMap)

            val methodName = "voucher.use"
            val signature = signRequest(params, methodName, secret)
            val encodedParams = encodeParams(params)
            // The caller's key replaces the default access_key_id, and the caller's secret signed
            // the request.
            return api.sendApiRequest(methodName, signature, encodedParams, key)
        }


        fun clockInOut(api: ApiService,
                       key: String,
                       secret: String,
                       accountId: String,
                       deviceId: String,
                       inOrOut: String,
                       shift: String? = null,
                       location: Location?): LiveData<ApiResponse<JsonRPCResponse>>
        {
            // inOrOut is used as given, so "in" calls timeclock.in; the value is not checked.
            val methodName = "timeclock.$inOrOut"
            val baseMap = mutableMapOf<String, Any>("account" to accountId,
                "device_id" to deviceId)
            // A null shift is omitted from the params rather than sent as JSON null.
            if (shift != null)
            {
                baseMap["shift"] = shift
            }
            if (location != null)
            {
                baseMap["latitude"] = location.latitude
                baseMap["longitude"] = location.longitude
                baseMap["location_accuracy"] = location.accuracy
                baseMap["location_time"] = UtilsKt.formatTime(location)
            }
            val params = toJsonObject(baseMap)
            val signature = signRequest(params, methodName, secret)
            val encodedParams = encodeParams(params)
            return api.sendApiRequest(methodName, signature, encodedParams, key)
        }

        fun fetchAccount(api: ApiService, key: String, secret: String): LiveData<ApiResponse<JsonRPCResponse>>
        {
            val methodName = "account.self"
            // The permissions list is sent as a JSON array: ["swipe_app_setup","swipe_app_admin"].
            val params = toJsonObject(mapOf(
                "user_applications" to true,
                "user_permissions" to listOf("swipe_app_setup", "swipe_app_admin"),
                "image" to true
            ))
            val signature = signRequest(params, methodName, secret)
            val encodedParams = encodeParams(params)
            return api.sendApiRequest(methodName, signature, encodedParams, key)
        }

        fun getVoucherBalance(api: ApiService, key: String, secret: String, orgId: String): LiveData<ApiResponse<JsonRPCResponse>>
        {
            val methodName = "voucher.balance"
            val params = toJsonObject(mapOf("org_id" to orgId))
            val signature = signRequest(params, methodName, secret)
            val encodedParams = encodeParams(params)
            return api.sendApiRequest(methodName, signature, encodedParams, key)
        }

        fun getAccountSites(api: ApiService, email: String, password: String): LiveData<ApiResponse<JsonRPCResponse>>
        {
            val methodName = "system.getAccountSites"
            val params = JsonObject().apply {
                addProperty("email", email)
                addProperty("password", password)
            }
            // Logs only the method name, not the email or password.
            Log.d("ApiService", methodName)
            val signature = signRequest(params, methodName, null)
            val encodedParams = encodeParams(params)
            return api.sendApiRequest(methodName, signature, encodedParams)
        }

        fun getTimeclockStatus(api: ApiService, key: String, secret: String): LiveData<ApiResponse<JsonRPCResponse>>
        {
            val methodName = "timeclock.status"
            // An empty object still gets signed: the text is methodtimeclock.statusparams{}, and
            // the encoded field is "e30".
            val params = JsonParser().parse("{}").asJsonObject
            val signature = signRequest(params, methodName, secret)
            val encodedParams = encodeParams(params)
            return api.sendApiRequest(methodName, signature, encodedParams, key)
        }
    }
}
