/*
 * Sends purchase and analytics requests to a backend over HTTP and turns each JSON reply into an
 * ApiResponse. Every public call runs on the IO dispatcher and hands its form parameters to fetch,
 * which posts them with the App_Key header and blocks until the reply arrives. A success is
 * decoded by toApiResponse into the requested data class, and any failure becomes the same generic
 * failedResponse. The short track and buy wrappers look up the access token themselves and then
 * delegate to the matching Direct call or to sendMediaAction.
 */
package app.api.client

import android.util.Log
import app.api.isLoggingEnabled
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.json.responseJson
import com.github.kittinunf.result.Result
import com.google.gson.Gson
import com.jtigernova.tiffany.api.data.commerce.Purchase
import com.jtigernova.tiffany.api.data.commerce.PurchasePhysical
import com.jtigernova.tiffany.api.data.mediacatalog.MediaAction
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * The configuration goes straight to ClientBase. Values such as baseUrl, appKey, trackingId and
 * trackingEnabled are used here but not declared in this class.
 */
abstract class ApiClient(config: ClientConfig) : ClientBase(config) {

    /**
     * Shared by every call below so that the blocking Fuel requests never run on the caller's
     * thread, which may be the main thread.
     */
    val dispatcher: CoroutineDispatcher = Dispatchers.IO

    /**
     * The access token is looked up inside the IO context, so that lookup also stays off the
     * caller's thread before the call moves on to buyDigitalProductDirect.
     */
    suspend fun buyDigitalProduct(productCode: String?, paymentToken: String?, guestEmail: String?) =
        withContext(dispatcher) {
            buyDigitalProductDirect(accessToken(), productCode, paymentToken, guestEmail)
        }

    suspend fun buyDigitalProductDirect(
        accessToken: String?,
        productCode: String?,
        paymentToken: String?,
        guestEmail: String?
    ): ApiResponse<Purchase> = withContext(dispatcher) {
        // Sends four form fields. Null values are passed to Fuel unchanged and are not replaced
        // with empty strings.
        val result = fetch(
            url = "${baseUrl}/commerce/product/digital/buy",
            params = arrayOf(
                "paymentToken" to paymentToken,
                "productCode" to productCode,
                "accessToken" to accessToken,
                "guestEmail" to guestEmail
            )
        )

        // Both branches give an ApiResponse<Purchase>. A transport or HTTP error never throws from
        // here and instead returns the fixed "GENERAL" failure.
        when (result) {
            is Result.Success -> result.value.obj()
                .toApiResponse(Purchase::class.java)
            is Result.Failure -> failedResponse(result.error)
        }
    }

    suspend fun buyPhysicalProductDirect(
        accessToken: String?,
        upc: String?,
        paymentToken: String?,
        guestEmail: String?,
        address: ShippingAddress
    ): ApiResponse<PurchasePhysical> = withContext(dispatcher) {
        // Sends eleven fields: four for the order and seven copied from the ShippingAddress.
        val result = fetch(
            url = "${baseUrl}/commerce/product/physical/buy",
            params = arrayOf(
                "paymentToken" to paymentToken,
                "upc" to upc,
                "accessToken" to accessToken,
                "guestEmail" to guestEmail,
                "firstName" to address.firstName,
                "lastName" to address.lastName,
                "streetAddress1" to address.streetAddress1,
                "streetAddress2" to address.streetAddress2,
                "city" to address.city,
                "postalCode" to address.postalCode,
                "state" to address.state
            )
        )

        when (result) {
            is Result.Success -> result.value.obj()
                .toApiResponse(PurchasePhysical::class.java)
            is Result.Failure -> failedResponse(result.error)
        }
    }

    suspend fun trackDirect(
        event: String?,
        eventName: String?,
        screen: String?,
        preSrc: String? = null,
        src: String? = null,
        accessToken: String? = null,
        personId: String? = null
    ): ApiResponse<TrackResult> = withContext(dispatcher) {
        // The event becomes a path segment, so the event "click" posts to baseUrl/track/click. A
        // null accessToken or personId is sent as an empty string, while the other nullable fields
        // are passed as they are.
        val result = fetch(
            url = "${baseUrl}/track/$event",
            params = arrayOf(
                "trackingID" to trackingId,
                "platform" to "android",
                "eventName" to eventName,
                "screen" to screen,
                "preSrc" to preSrc,
                "src" to src,
                "accessToken" to (accessToken ?: ""),
                "personID" to (personId ?: ""))
        )
        // Logging happens only when isLoggingEnabled() is true. In the failure branch, run
        // discards the result of the log call and returns the failedResponse.
        when (result) {
            is Result.Success -> result.value.obj()
                .also { if (isLoggingEnabled()) Log.i("Tiffany", "tracked event: $eventName on $screen screen") }
                .toApiResponse(TrackResult::class.java)
            is Result.Failure -> (if (isLoggingEnabled()) Log.i("Tiffany",
                "failed to track event: $eventName on $screen screen") else Unit)
                .run { failedResponse(result.error) }
        }
    }

    /**
     * Here accessToken comes before src, unlike in trackDirect. Positional callers such as
     * trackEntityView must keep that order.
     */
    suspend fun trackEntityDirect(
        event: String?,
        entityName: String?,
        entityId: String?,
        screen: String?,
        preSrc: String?,
        accessToken: String?,
        src: String?,
        personId: String?
    ): ApiResponse<TrackResult> = withContext(dispatcher) {
        // Sends the same fields as trackDirect plus entityName and entityID, nine in all, to
        // baseUrl/track/entity/event.
        val result = fetch(
            url = "${baseUrl}/track/entity/$event",
            params = arrayOf(
                "trackingID" to trackingId,
                "platform" to "android",
                "entityName" to entityName,
                "entityID" to entityId,
                "screen" to screen,
                "preSrc" to preSrc,
                "src" to src,
                "accessToken" to (accessToken ?: ""),
                "personID" to (personId ?: ""))
        )
        when (result) {
            is Result.Success -> result.value.obj()
                .also { if (isLoggingEnabled()) Log.i("Tiffany",
                    "tracked event: $entityName entity on $screen screen") }
                .toApiResponse(TrackResult::class.java)
            is Result.Failure -> (if (isLoggingEnabled()) Log.i("Tiffany",
                "failed to track event: $entityName entity on $screen screen") else Unit)
                .run { failedResponse(result.error) }
        }
    }

    /**
     * The event is sent whether or not tracking is enabled. trackingEnabled only decides whether
     * accessToken() is called to attach a token.
     */
    suspend fun trackClick(
        eventName: String?,
        screen: String?,
        preSrc: String? = null,
        src: String? = null,
        personId: String? = null
    ) = when {
        // No token is passed here, so trackDirect sends accessToken as an empty string.
        // trackDirect still switches to the IO dispatcher by itself.
        !trackingEnabled -> trackDirect("click", eventName, screen, preSrc, src, null, personId)
        else -> withContext(dispatcher) {
            trackDirect("click", eventName, screen, preSrc, src, accessToken(), personId)
        }
    }

    suspend fun trackView(
        eventName: String?,
        screen: String?,
        preSrc: String? = null,
        src: String? = null,
        personId: String? = null
    ) = when {
        // This is the same split as in trackClick, with the event segment "view".
        !trackingEnabled -> trackDirect("view", eventName, screen, preSrc, src, null, personId)
        else -> withContext(dispatcher) {
            trackDirect("view", eventName, screen, preSrc, src, accessToken(), personId)
        }
    }

    suspend fun trackEntityView(
        entityName: String?,
        entityId: String?,
        screen: String?,
        preSrc: String? = null,
        src: String? = null,
        personId: String? = null
    ) = when {
        // The null fills the accessToken slot, which comes before src in trackEntityDirect's
        // parameter order.
        !trackingEnabled -> trackEntityDirect("view", entityName, entityId, screen, preSrc,
            null, src, personId)
        else -> withContext(dispatcher) {
            trackEntityDirect("view", entityName, entityId, screen, preSrc, accessToken(), src,
                personId)
        }
    }

    suspend fun trackSongAction(
        action: MediaAction?,
        index: Int,
        screen: String?,
        src: String? = null,
        personId: String? = null
    ) = when {
        // The first null is preSrc, which sendMediaAction ignores anyway, and the second null is
        // the access token. The index goes through unchanged.
        !trackingEnabled -> sendMediaAction("song", action, index, screen, null, src,
            null, personId)
        else -> withContext(dispatcher) {
            sendMediaAction("song", action, index, screen, null, src, accessToken(),
                personId)
        }
    }

    suspend fun trackVideoAction(
        action: MediaAction?,
        index: Int,
        screen: String?,
        src: String? = null,
        personId: String? = null
    ) = when {
        // This mirrors trackSongAction with the media type "video".
        !trackingEnabled -> sendMediaAction("video", action, index, screen, null, src,
            null, personId)
        else -> withContext(dispatcher) {
            sendMediaAction("video", action, index, screen, null, src, accessToken(),
                personId)
        }
    }

    // preSrc is not forwarded; the media action is always sent without it
    suspend fun sendMediaAction(
        mediaType: String?,
        action: MediaAction?,
        index: Int,
        screen: String?,
        preSrc: String? = null,
        src: String? = null,
        accessToken: String? = null,
        personId: String? = null
    ) = withContext(dispatcher) {
        // mediaActionBlock is called on the IO dispatcher with the caller's index, src, token and
        // personId.
        mediaActionBlock(mediaType, action, index, screen, null, src,
            accessToken, personId)
    }

    /**
     * Fuel's responseJson() blocks the thread and returns a request, response and result triple.
     * Only the Result is kept, so the status code and headers are not used. This function is not
     * suspend, so every caller wraps it in withContext(dispatcher).
     */
    private fun fetch(
        url: String,
        vararg params: Pair<String, String?>
    ) = Fuel.post(url, params.toList())
        .header("App_Key", appKey).responseJson().third

    /**
     * Missing keys fall back to false or "N/A" rather than failing. Present keys are cast
     * directly, so IsSuccess must be a JSON boolean and Cause, Message and ResultData must be
     * strings, or the cast throws. ApiResultData is read back as a string and parsed by Gson into
     * cls. When it is absent or JSON null, data is null.
     */
    private fun <T> JSONObject.toApiResponse(cls: Class<T>) = ApiResponse<T>(
        success = if (has("IsSuccess")) get("IsSuccess") as Boolean else false,
        cause = if (has("Cause")) get("Cause") as String else "N/A",
        message = if (has("Message")) get("Message") as String else "N/A",
        resultData = if (has("ResultData")) get("ResultData") as String else "N/A",
        data = if (has("ApiResultData") && !isNull("ApiResultData")) Gson()
            .fromJson(getString("ApiResultData"), cls) else null
    )

    /**
     * The message and cause are fixed, so callers cannot tell a network error from any other Fuel
     * failure by looking at the response.
     */
    private fun <T> failedResponse(error: Exception?) = ApiResponse<T>(
        success = false,
        message = "Internet error. Try again...",
        cause = "GENERAL",
        resultData = "N/A",
        data = null
    ).also {
        // Logging is skipped when error is null. Otherwise the error goes to both Logcat and
        // standard output.
        error?.let { e ->
            Log.e("Tiffany", "Generic error returned because of: $e")
            println("Tiffany >> Generic error returned because of: $e")
        }
    }

    /**
     * streetAddress1, city, postalCode and state are non-null, so an address cannot be built
     * without them. firstName, lastName and streetAddress2 may be null and are then posted as null
     * fields.
     */
    class ShippingAddress(
        val firstName: String?,
        val lastName: String?,
        val streetAddress1: String,
        val streetAddress2: String?,
        val city: String,
        val postalCode: String,
        val state: String
    )
}
