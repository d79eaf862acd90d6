/*
 * Exercises the app's API client against an in-memory ApiServer on localhost: sessions, password
 * reset, feedback, shop, digital and physical buys, tracking and transport errors. Every test uses
 * the App's client, and JUnit makes a new instance for each test, so each test gets a fresh server
 * that is started before it and stopped after it.
 */
package app.api.client

import apiserver.ApiServer
import app.App
import com.jtigernova.tiffany.api.data.mediacatalog.MediaAction
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ApiClientTest {
    /**
     * The client from App.onCreate holds the resource URL and key, and the server's port and key
     * here must match them.
     */
    private val app = RuntimeEnvironment.getApplication() as App
    private val client = app.apiClient
    private val server = ApiServer(18089, "local-app-key")
    private val address = ApiClient.ShippingAddress("Ann", "Lee", "1 Main St", null, "Austin",
        "73301", "TX")

    @Before
    fun start() {
        server.start()
    }

    @After
    fun stop() = server.stop()

    private fun register(email: String) =
        runBlocking { RegisterAccount(client, email, "secret", true).execute() }

    @Test
    fun registerKeepsTheTokensAndRefusesATakenEmail() {
        val response = register("ann@example.com")
        assertTrue(response.success)
        assertEquals(response.data!!.accessToken, client.accessToken())
        // The client has no getter for the refresh token, so the test reads it straight from the
        // session preferences; mode 0 is MODE_PRIVATE.
        assertEquals(response.data!!.refreshToken, app.getSharedPreferences("session", 0)
            .getString("refreshToken", null))
        val again = register("ann@example.com")
        // The server keeps the first password for each email, so the repeat fails, and the token
        // stored by the first call must stay.
        assertEquals("EMAIL_TAKEN", again.cause)
        assertEquals(response.data!!.accessToken, client.accessToken())
    }

    @Test
    fun signInKeepsNewTokensAndAFailedOneLeavesTheEarlier() = runBlocking {
        val first = register("ann@example.com").data!!.accessToken
        val signedIn = SignIn(client, "ann@example.com", "secret").execute()
        assertTrue(signedIn.success)
        assertEquals(signedIn.data!!.accessToken, client.accessToken())
        // The server makes a new random token for each session, so sign-in replaces the token from
        // registration.
        assertTrue(signedIn.data!!.accessToken != first)
        val wrong = SignIn(client, "ann@example.com", "guess").execute()
        assertEquals("WRONG_PASSWORD", wrong.cause)
        assertEquals("UNKNOWN_EMAIL", SignIn(client, "bob@example.com", "secret").execute().cause)
        // Neither failure, wrong password or unknown email, may overwrite the token stored by the
        // successful sign-in.
        assertEquals(signedIn.data!!.accessToken, client.accessToken())
    }

    @Test
    fun passwordResetForKnownAndUnknownEmails() = runBlocking {
        register("ann@example.com")
        assertTrue(RequestPasswordReset(client, "ann@example.com").execute().success)
        assertEquals("UNKNOWN_EMAIL", RequestPasswordReset(client, "bob@example.com").execute().cause)
        assertEquals(listOf("ann@example.com"), server.resetRequests)
    }

    @Test
    fun feedbackAnonymousAndSignedIn() = runBlocking {
        val token = register("ann@example.com").data!!.accessToken
        assertTrue(SendFeedback(client, "Great", "x@example.com", "555", null).execute().success)
        assertTrue(SendFeedback(client, "More", "", "", token).execute().success)
        assertEquals("EMPTY_FEEDBACK", SendFeedback(client, "", "", "", null).execute().cause)
        // The account field is the email the server maps the token to: null for the anonymous
        // call. The empty feedback is rejected before it is recorded, which leaves two entries.
        assertEquals(listOf(null, "ann@example.com"), server.feedback.map { it["account"] })
    }

    @Test
    fun shopListsTheCatalogue() = runBlocking {
        val shop = FetchShop(client).execute()
        assertTrue(shop.success)
        assertEquals(listOf("SONG-001", "ALBUM-001", "012345678905", "036000291452"),
            shop.data!!.products.map { it.code })
    }

    @Test
    fun digitalBuyIsDeclinedUntilThePaymentIsApproved() = runBlocking {
        register("ann@example.com")
        // pay-1 is not approved yet, so the server's last check declines it; the earlier product
        // and buyer checks already pass.
        assertEquals("PAYMENT_DECLINED", client.buyDigitalProduct("SONG-001", "pay-1", null).cause)
        server.approvePayment("pay-1")
        val bought = client.buyDigitalProduct("SONG-001", "pay-1", null)
        assertTrue(bought.success)
        assertEquals("SONG-001", bought.data!!.productCode)
        // The server checks the product before the payment, so an unknown code fails even with an
        // approved token.
        assertEquals("UNKNOWN_PRODUCT", client.buyDigitalProduct("NOPE", "pay-1", null).cause)
        assertTrue(client.buyDigitalProductDirect(null, "SONG-001", "pay-1", "g@example.com").success)
        // With a null first argument the guest email becomes the buyer; without a guest email the
        // server finds no buyer.
        assertEquals("NO_BUYER", client.buyDigitalProductDirect(null, "SONG-001", "pay-1", null).cause)
        assertEquals(listOf("ann@example.com", "g@example.com"), server.purchases.map { it["buyer"] })
    }

    @Test
    fun physicalBuyNeedsTheAddress() = runBlocking {
        server.approvePayment("pay-2")
        val bought = client.buyPhysicalProductDirect(null, "012345678905", "pay-2", "g@example.com",
            address)
        assertEquals("012345678905", bought.data!!.upc)
        val noStreet = ApiClient.ShippingAddress(null, null, "", null, "Austin", "73301", "TX")
        // The server treats a blank street as missing and checks the address before the payment.
        assertEquals("MISSING_ADDRESS", client.buyPhysicalProductDirect(null, "012345678905",
            "pay-2", "g@example.com", noStreet).cause)
        assertEquals("Austin", server.purchases.single()["city"])
    }

    @Test
    fun clicksViewsAndEntityViewsReachTheServer() = runBlocking {
        val token = register("ann@example.com").data!!.accessToken
        assertTrue(client.trackClick("buy", "shop", "home", "banner", "p1").success)
        client.trackView("open", "shop")
        client.trackEntityView("song", "42", "player", src = "list")
        val off = AppApiClient(ClientConfig(client.baseUrl, client.appKey, false, client.sessionStore))
        off.trackClick("buy", "shop")
        val (click, view, entity, anonymous) = server.events
        assertEquals(mapOf("event" to "click", "eventName" to "buy", "screen" to "shop",
            "preSrc" to "home", "src" to "banner", "accessToken" to token, "personID" to "p1"),
            click - "trackingID" - "platform")
        assertEquals(client.trackingId, click["trackingID"])
        assertEquals("view", view["event"])
        assertEquals(listOf("view", "song", "42", "list", token), listOf(entity["event"],
            entity["entityName"], entity["entityID"], entity["src"], entity["accessToken"]))
        // With tracking off, this client's click still arrives as the fourth event, but its
        // accessToken is empty although the shared store holds one.
        assertEquals("", anonymous["accessToken"])
    }

    @Test
    fun songAndVideoActionsGoThroughTheMediaActionBlock() = runBlocking {
        // AppApiClient sends the action name as the event, the media type as entityName and the
        // index as a string entityID.
        assertTrue(client.trackSongAction(MediaAction.PLAY, 3, "player", "queue").success)
        client.trackVideoAction(MediaAction.NEXT, 1, "video")
        val (song, video) = server.events
        assertEquals(listOf("PLAY", "song", "3", "player", "queue"), listOf(song["event"],
            song["entityName"], song["entityID"], song["screen"], song["src"]))
        assertEquals(listOf("NEXT", "video"), listOf(video["event"], video["entityName"]))
    }

    @Test
    fun transportFailuresGiveGeneral() = runBlocking {
        val wrongKey = AppApiClient(ClientConfig(client.baseUrl, "other", true, client.sessionStore))
        // A wrong app key makes the server answer 401, which the client reports as cause GENERAL.
        assertEquals("GENERAL", FetchShop(wrongKey).execute().cause)
        assertEquals("GENERAL", wrongKey.trackView("open", "shop").cause)
        server.stop()
        // With the server stopped the connection fails, and the reply is a failure with cause
        // GENERAL and no data.
        val down = SignIn(client, "ann@example.com", "secret").execute()
        assertFalse(down.success)
        assertEquals("GENERAL", down.cause)
        assertNull(down.data)
    }
}
