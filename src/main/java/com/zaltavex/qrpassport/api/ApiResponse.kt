/*
 * Turns a Retrofit response, or an error thrown before any reply, into one result that holds the
 * body, an error message and the links from the "link" header. Success is judged only by
 * errorMessage. A 2xx reply whose JSON-RPC body carries an error object yields isSuccessful false.
 * A non-2xx reply takes its message from the error body's JSON "message" field, or else from the
 * HTTP reason phrase.
 */
package com.zaltavex.qrpassport.api

import android.util.Log
import androidx.collection.ArrayMap
import com.zaltavex.qrpassport.api.models.JsonRPCResponse
import org.json.JSONObject
import retrofit2.Response
import java.util.regex.Pattern

/**
 * Wraps a Retrofit response of the API, pulling out the error message and the links of the "link" header.
 */
class ApiResponse<T> {
    private val statusCode: Int
    val body: T?
    val errorMessage: String?
    val isSuccessful: Boolean
        get() = this.errorMessage == null

    /**
     * Maps each rel name to its URL. A header with no matching entries leaves this empty, not
     * null.
     */
    var links: MutableMap<String, String> = mutableMapOf()
        private set

    /**
     * Used when the call never produced an HTTP reply, so the status is set to 500 and the message
     * comes from the throwable.
     */
    constructor(error: Throwable) {
        statusCode = 500
        this.body = null
        this.errorMessage = error.message
    }

    constructor(response: Response<T>) {
        this.statusCode = response.code()
        if (response.isSuccessful) {
            this.body = response.body()
            var errorMsg: String? = null
            // If the body is not a JsonRPCResponse, or its error is absent or not an object, the
            // catch runs and errorMessage stays null, so the response counts as successful.
            try {
                // See if there is an error msg in the response
                val jsonObject = (body as JsonRPCResponse).error.asJsonObject
                errorMsg = jsonObject["message"].asString
            } catch (e: Exception)
            {
                Log.e("ApiResponse", body.toString())
                Log.e("ApiResponse", response.toString())
                Log.e("ApiResponse", e.message.toString())
            }
            errorMessage = errorMsg
        } else {
            var msg: String? = null
            if (response.errorBody() != null) {
                try {
                    msg = JSONObject(response.errorBody()!!.string()).getString("message")
                } catch (ignored: Exception) {
                    Log.e("ApiResponse", "error while parsing response")
                }
            }

            // The trim predicate strips every char up to and including space, so a message of only
            // whitespace or control chars falls back to the reason phrase.
            if (msg == null || msg.trim { it <= ' ' }.isEmpty()) {
                msg = response.message()
            }
            errorMessage = msg
            body = null
        }

        val linkHeader = response.headers()["link"]
        if (linkHeader == null) {
            links = mutableMapOf()
        }
        else {
            links = ArrayMap()
            val matcher = linkPattern.matcher(linkHeader)

            while (matcher.find()) {
                if (matcher.groupCount() == 2) {
                    // For the header `<a?page=2>; rel="next"` this stores links["next"] =
                    // "a?page=2"; a later entry with the same rel replaces the earlier one.
                    links.put(matcher.group(2), matcher.group(1))
                }
            }
        }
    }

    companion object {
        /**
         * Group 1 is the URL between angle brackets and group 2 the rel value, which may hold only
         * letters and digits, so rel="prev-page" is not matched.
         */
        val linkPattern = Pattern.compile("<([^>]*)>[\\s]*;[\\s]*rel=\"([a-zA-Z0-9]+)\"")
        val nextPagePattern = Pattern.compile("\\bpage=(\\d+)")
    }
}
