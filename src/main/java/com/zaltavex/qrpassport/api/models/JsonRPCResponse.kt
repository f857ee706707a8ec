/*
 * Mirrors a JSON-RPC reply envelope, keeping result and error as raw Gson JsonObjects.
 */
package com.zaltavex.qrpassport.api.models

import com.google.gson.JsonObject

data class JsonRPCResponse(
    val id: String,
    val jsonrpc: String,
    val result: JsonObject,
    val error: JsonObject,
    val seconds: Double
)
