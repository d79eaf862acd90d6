/*
 * Signs a user in by POSTing email and password as form parameters to auth/signin and maps the
 * JSON envelope to an ApiResponse carrying a SignedInUser. When the server reports success, the
 * access and refresh tokens from that user are saved to the client's session store before execute
 * returns. Failed sign-ins and transport errors don't touch the store. Network and HTTP failures
 * are logged to Logcat and standard output and returned as a fixed GENERAL error.
 */
package app.api.client

import android.util.Log
import com.github.kittinunf.fuel.httpPost
import com.github.kittinunf.fuel.json.responseJson
import com.github.kittinunf.result.Result
import com.google.gson.Gson
import com.jtigernova.tiffany.api.data.SignedInUser

class SignIn(
    private val client: ApiClient,
    private val email: String,
    private val password: String
) {
    suspend fun execute(): ApiResponse<SignedInUser> {
        val url = "${client.baseUrl}/auth/signin"

        return when (val r = url.httpPost(
            listOf(
                "email" to email,
                "password" to password
            )
        )
            .header("App_Key", client.appKey)
            .responseJson().third) {
            is Result.Success -> {

                val j = r.value.obj()

                // IsSuccess decides both the returned flag and whether tokens are saved below, and
                // a missing key counts as false.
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
                    Gson().fromJson(j["ApiResultData"].toString(), SignedInUser::class.java) else null


                val response = ApiResponse(
                    success = success,
                    message = message,
                    cause = cause,
                    resultData = resultData,
                    data = data
                )

                // The save happens before the response is returned, so by the time the caller sees
                // success the session store already holds the new token pair.
                if (response.success) {
                    // keep the new session tokens
                    client.sessionStore.save(
                        accessToken = response.data?.accessToken!!,
                        refreshToken = response.data.refreshToken
                    )
                }

                response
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
