/*
 * Registers a new account by POSTing email, password and the news opt-in as form parameters to
 * auth/register, then maps the JSON envelope to an ApiResponse carrying a SignedInUser. When the
 * result is successful, the returned access and refresh tokens are written to the client's session
 * store before the response is returned, so code that runs after execute sees the new session.
 * Transport or HTTP failures are logged and replaced by a fixed GENERAL error response with no
 * data.
 */
package app.api.client

import android.util.Log
import com.github.kittinunf.fuel.httpPost
import com.github.kittinunf.fuel.json.responseJson
import com.github.kittinunf.result.Result
import com.google.gson.Gson
import com.jtigernova.tiffany.api.data.SignedInUser

class RegisterAccount(
    private val client: ApiClient,
    private val email: String,
    private val password: String,
    private val optInToNews: Boolean,
) {
    suspend fun execute(): ApiResponse<SignedInUser> {
        val url = "${client.baseUrl}/auth/register"

        // Fuel sends these pairs as form parameters, and the Boolean opt-in goes out as its text
        // form.
        return when (val r = url.httpPost(
            listOf(
                "email" to email,
                "password" to password,
                "optInToNews" to optInToNews
            )
        )
            .header("App_Key", client.appKey)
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

                // ApiResultData is turned back into JSON text and parsed by Gson. When the key is
                // absent or JSON null, data stays null.
                val data = if (j.has("ApiResultData") && !j.isNull("ApiResultData"))
                    Gson().fromJson(j["ApiResultData"].toString(), SignedInUser::class.java) else null


                val response = ApiResponse(
                    success = success,
                    message = message,
                    cause = cause,
                    resultData = resultData,
                    data = data
                )

                // Only the server's IsSuccess flag gates the save, so a false or missing flag
                // leaves the stored session untouched.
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
