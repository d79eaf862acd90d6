/*
 * Fetches the shop description with a GET to the commerce/shop endpoint and turns the JSON
 * envelope into an ApiResponse whose data is a Shop. The request carries the client's App_Key
 * header. A successful exchange is read field by field with defaults for missing keys, and any
 * transport or HTTP failure becomes a fixed error response.
 */
package app.api.client

import android.util.Log
import com.github.kittinunf.fuel.httpGet
import com.github.kittinunf.fuel.json.responseJson
import com.github.kittinunf.result.Result
import com.google.gson.Gson
import com.jtigernova.tiffany.api.data.commerce.Shop

class FetchShop(
    private val client: ApiClient
) {
    suspend fun execute(): ApiResponse<Shop> {
        val url = "${client.baseUrl}/commerce/shop"

        // .third is the Result from Fuel's (request, response, result) triple. Under Fuel's
        // default validation a non-2xx status also arrives as Failure, so only a 2xx body reaches
        // the Success branch.
        return when (val r = url.httpGet()
            .header("App_Key", client.appKey)
            .responseJson().third) {
            is Result.Success -> {
                // Missing keys fall back to false or "N/A". For example, a body of
                // {"IsSuccess":true,"Message":"OK"} yields success true, message "OK", cause and
                // resultData "N/A", and null data.
                val j = r.value.obj()

                val success = if (j.has("IsSuccess"))
                    j["IsSuccess"] as Boolean
                else false

                val cause = if (j.has("Cause"))
                    j["Cause"] as String
                else "N/A"

                val message = if (j.has("Message"))
                    j["Message"] as String
                else "N/A"

                val resultData = if (j.has("ResultData"))
                    j["ResultData"] as String
                else "N/A"

                val data = if (j.has("ApiResultData") && !j.isNull("ApiResultData"))
                    Gson().fromJson(j["ApiResultData"].toString(), Shop::class.java) else null


                ApiResponse(
                    success = success,
                    message = message,
                    cause = cause,
                    resultData = resultData,
                    data = data
                )
            }
            is Result.Failure -> {
                val error: Exception? = r.error
                if (error != null) {
                    Log.e("Tiffany", "Generic error returned because of: $error")
                    println("Tiffany >> Generic error returned because of: $error")
                }
                ApiResponse(
                    success = false,
                    message = "Internet error. Try again...",
                    cause = "GENERAL",
                    resultData = "N/A",
                    data = null
                )
            }
        }
    }
}
