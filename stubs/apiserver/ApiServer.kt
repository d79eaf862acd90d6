// Stand-in for the app's API server, which can't be had: a small working replacement on the JDK's
// HTTP server, keeping accounts, sessions, feedback, purchases and tracked events in memory. The
// payment service behind purchases is not rebuilt: every payment is declined unless approvePayment
// was called for its token. Start it with: main(port, appKey).
package apiserver

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class ApiServer(
    port: Int,
    private val appKey: String,
    catalogueFile: File = File("stubs/apiserver/catalogue.csv")
) {
    class Product(val kind: String, val code: String, val name: String, val price: Double)

    private class Reply(val ok: Boolean, val cause: String, val message: String, val data: Any? = null)

    private val server = HttpServer.create(InetSocketAddress("localhost", port), 0)
    private val gson = Gson()
    private val catalogue = catalogueFile.readLines().drop(1).filter { it.isNotBlank() }
        .map { it.split(",").let { f -> Product(f[0], f[1], f[2], f[3].toDouble()) } }
    private val passwords = ConcurrentHashMap<String, String>()
    private val sessions = ConcurrentHashMap<String, String>()
    private val approvedPayments = ConcurrentHashMap.newKeySet<String>()
    val resetRequests = CopyOnWriteArrayList<String>()
    val feedback = CopyOnWriteArrayList<Map<String, String?>>()
    val purchases = CopyOnWriteArrayList<Map<String, String?>>()
    val events = CopyOnWriteArrayList<Map<String, String?>>()

    init {
        server.createContext("/") { exchange -> exchange.use { handle(it) } }
    }

    fun start() = apply { server.start() }

    fun stop() = server.stop(0)

    /** The payment service's approval of a payment token; nothing else approves one. */
    fun approvePayment(paymentToken: String) {
        approvedPayments += paymentToken
    }

    private fun handle(exchange: HttpExchange) {
        if (exchange.requestHeaders.getFirst("App_Key") != appKey) {
            exchange.sendResponseHeaders(401, -1)
            return
        }
        val form = parseForm(exchange.requestBody.readBytes().decodeToString())
        val path = exchange.requestURI.path
        val reply = when {
            path == "/auth/register" -> register(form)
            path == "/auth/signin" -> signIn(form)
            path == "/auth/password/reset" -> resetPassword(form)
            path == "/audience/feedback" -> sendFeedback(form)
            path == "/commerce/shop" ->
                Reply(true, "NONE", "Shop", mapOf("products" to catalogue))
            path == "/commerce/product/digital/buy" -> buy(form, "digital", "productCode")
            path == "/commerce/product/physical/buy" -> buy(form, "physical", "upc")
            path.startsWith("/track/entity/") -> track(path.removePrefix("/track/entity/"), form)
            path.startsWith("/track/") -> track(path.removePrefix("/track/"), form)
            else -> null
        }
        if (reply == null) {
            exchange.sendResponseHeaders(404, -1)
            return
        }
        val body = gson.toJson(mapOf("IsSuccess" to reply.ok, "Cause" to reply.cause,
            "Message" to reply.message, "ResultData" to "", "ApiResultData" to reply.data))
            .toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(200, body.size.toLong())
        exchange.responseBody.write(body)
    }

    private fun parseForm(body: String) = body.split("&").filter { it.isNotEmpty() }.associate {
        val (name, value) = (it.split("=", limit = 2) + "").take(2)
        URLDecoder.decode(name, "UTF-8") to URLDecoder.decode(value, "UTF-8")
    }

    private fun newSession(email: String): Map<String, String> {
        val accessToken = UUID.randomUUID().toString()
        sessions[accessToken] = email
        return mapOf("accessToken" to accessToken, "refreshToken" to UUID.randomUUID().toString())
    }

    private fun register(form: Map<String, String>): Reply {
        val email = form["email"].orEmpty()
        val password = form["password"].orEmpty()
        return when {
            email.isBlank() || password.isEmpty() ->
                Reply(false, "MISSING_FIELD", "Email and password are required")
            passwords.putIfAbsent(email, password) != null ->
                Reply(false, "EMAIL_TAKEN", "An account with this email exists")
            else -> Reply(true, "NONE", "Registered", newSession(email))
        }
    }

    private fun signIn(form: Map<String, String>): Reply {
        val email = form["email"].orEmpty()
        return when (passwords[email]) {
            null -> Reply(false, "UNKNOWN_EMAIL", "No account has this email")
            form["password"] -> Reply(true, "NONE", "Signed in", newSession(email))
            else -> Reply(false, "WRONG_PASSWORD", "The password is wrong")
        }
    }

    private fun resetPassword(form: Map<String, String>): Reply {
        val email = form["email"].orEmpty()
        if (!passwords.containsKey(email)) return Reply(false, "UNKNOWN_EMAIL", "No account has this email")
        resetRequests += email
        return Reply(true, "NONE", "A reset link was sent")
    }

    private fun sendFeedback(form: Map<String, String>): Reply {
        if (form["feedback"].isNullOrBlank()) return Reply(false, "EMPTY_FEEDBACK", "No feedback")
        feedback += mapOf("feedback" to form["feedback"], "email" to form["email"],
            "phone" to form["phone"], "account" to sessions[form["accessToken"].orEmpty()])
        return Reply(true, "NONE", "Thank you")
    }

    private fun buy(form: Map<String, String>, kind: String, codeField: String): Reply {
        val code = form[codeField]
        val buyer = sessions[form["accessToken"].orEmpty()]
            ?: form["guestEmail"]?.takeIf { it.isNotBlank() }
        val address = listOf("streetAddress1", "city", "postalCode", "state")
        return when {
            catalogue.none { it.kind == kind && it.code == code } ->
                Reply(false, "UNKNOWN_PRODUCT", "No such product")
            buyer == null -> Reply(false, "NO_BUYER", "Sign in or give an email")
            kind == "physical" && address.any { form[it].isNullOrBlank() } ->
                Reply(false, "MISSING_ADDRESS", "The shipping address is incomplete")
            form["paymentToken"] !in approvedPayments ->
                Reply(false, "PAYMENT_DECLINED", "The payment was declined")
            else -> {
                val orderId = UUID.randomUUID().toString()
                purchases += form + mapOf("orderId" to orderId, "buyer" to buyer)
                Reply(true, "NONE", "Purchased", mapOf("orderId" to orderId, codeField to code))
            }
        }
    }

    private fun track(event: String, form: Map<String, String>): Reply {
        events += form + ("event" to event)
        return Reply(true, "NONE", "Tracked")
    }
}

fun main(args: Array<String>) {
    ApiServer(args[0].toInt(), args[1]).start()
    println("API server stand-in on port ${args[0]}")
}
