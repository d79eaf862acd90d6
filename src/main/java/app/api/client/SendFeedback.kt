/*
 * Submits user feedback with contact details by POSTing feedback, email, phone and an optional
 * access token as form parameters to audience/feedback. The reply envelope is mapped to an
 * ApiResponse with an optional InAppProducts.ResponseData payload. Failures are logged and then
 * collapse to a fixed GENERAL error.
 */
package app.api.client

import android.util.Log
import app.billing.inapp.InAppProducts
import com.github.kittinunf.fuel.httpPost
import com.github.kittinunf.fuel.json.responseJson
import com.github.kittinunf.result.Result
import com.google.gson.Gson

/**
 * accessToken may be null for a caller without a session. Email and phone are sent exactly as
 * given, including empty strings.
 */
class SendFeedback(
    private val client: ApiClient,
    private val feedback: String,
    private val email: String,
    private val phone: String,
    private val accessToken: String?
) {
    suspend fun execute(): ApiResponse<InAppProducts.ResponseData> {
        val url = "${client.baseUrl}/audience/feedback"

        // A null accessToken is sent as an empty string, so the accessToken parameter is always
        // present in the form body.
        return when (val r = url.httpPost(
            listOf(
                "feedback" to feedback,
                "email" to email,
                "phone" to phone,
                "accessToken" to (accessToken?: "")
            )
        ).header("App_Key", client.appKey)
            .responseJson().third) {
            is Result.Success -> {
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

                // Gson maps the payload's JSON text into InAppProducts.ResponseData and ignores
                // any JSON fields that have no matching property.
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
