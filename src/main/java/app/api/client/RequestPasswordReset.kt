/*
 * Asks the server to start a password reset for one email address by POSTing it as a form
 * parameter to auth/password/reset with the App_Key header. The JSON envelope is mapped to an
 * ApiResponse whose optional payload is parsed as InAppProducts.ResponseData. No session state is
 * read or written here.
 */
package app.api.client

import android.util.Log
import app.billing.inapp.InAppProducts
import com.github.kittinunf.fuel.httpPost
import com.github.kittinunf.fuel.json.responseJson
import com.github.kittinunf.result.Result
import com.google.gson.Gson

class RequestPasswordReset(
    private val client: ApiClient,
    private val email: String,
) {
    suspend fun execute(): ApiResponse<InAppProducts.ResponseData> {
        val url = "${client.baseUrl}/auth/password/reset"

        return when (val r = url.httpPost(
            listOf(
                "email" to email
            )
        )
            .header("App_Key", client.appKey)
            .responseJson().third) {

            is Result.Success -> {

                val j = r.value.obj()

                // Each envelope field is read only if it is present, with false or "N/A"
                // otherwise, so a body of {} still gives a complete response with success false.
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
                    Gson().fromJson(j["ApiResultData"].toString(), InAppProducts.ResponseData::class.java) else null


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
