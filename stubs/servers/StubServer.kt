// Shared plumbing of the three server stand-ins in this folder (WebReporterServer, SAMServer, IPLocatorServer;
// each file says what it stands in for): the JDK's HttpServer on loopback, JSON in and out with Gson, and the data
// files they ship under stubs/servers/data.
package servers

import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** One request: its query parameters, headers, JSON body and the caller's address. */
class Request(private val exchange: HttpExchange) {
    val query: Map<String, String> = exchange.requestURI.rawQuery.orEmpty().split("&").filter { it.isNotEmpty() }
            .associate { pair ->
                val (name, value) = (pair.split("=", limit = 2) + "").take(2)
                URLDecoder.decode(name, "UTF-8") to URLDecoder.decode(value, "UTF-8")
            }
    val callerAddress: String = exchange.remoteAddress.address.hostAddress
    val body: JsonObject by lazy {
        val text = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        if (text.isBlank()) JsonObject() else JsonParser().parse(text).asJsonObject
    }

    fun header(name: String): String? = exchange.requestHeaders.getFirst(name)
}

class Reply(val code: Int, val body: JsonElement)

/** The error shape the app's WebReporter interceptor reads from any answer that isn't a 200. */
fun errorReply(code: Int, message: String) =
        Reply(code, JsonObject().apply { add("error", JsonObject().apply { addProperty("message", message) }) })

fun ok(body: JsonElement) = Reply(200, body)

/** Reads one JSON data file; the data folder is stubs/servers/data (from the checkout), or -Dservers.data. */
fun loadJson(dir: File, name: String): JsonElement = File(dir, name).reader(Charsets.UTF_8).use { JsonParser().parse(it) }

fun dataDir(server: String) = File(System.getProperty("servers.data") ?: "stubs/servers/data", server)

abstract class StubServer(port: Int) {
    private val routes = mutableMapOf<String, (Request) -> Reply>()
    private val executor: ExecutorService = Executors.newCachedThreadPool { Thread(it).apply { isDaemon = true } }
    private val server: HttpServer = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    private val gson = GsonBuilder().disableHtmlEscaping().create()!!

    /** The port it listens on (the one chosen when 0 was given). */
    val port: Int get() = server.address.port
    /**
     * "http://127.0.0.1:<port>", the form the app's server settings take: its WebReporter preference
     * `default.web.reporter` (which HostSelectionInterceptor splits into scheme, host and port), and a base URL
     * to which the app appends "/".
     */
    val url: String get() = "http://127.0.0.1:$port"

    protected fun route(method: String, path: String, handler: (Request) -> Reply) {
        routes["$method $path"] = handler
    }

    protected fun begin() {
        server.createContext("/") { exchange -> answer(exchange) }
        server.executor = executor
        server.start()
    }

    fun stop() {
        server.stop(0)
        executor.shutdownNow()
    }

    private fun answer(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val handler = routes["${exchange.requestMethod} $path"]
        val reply = try {
            when {
                handler != null -> handler(Request(exchange))
                routes.keys.any { it.endsWith(" $path") } -> errorReply(405, "Method ${exchange.requestMethod} not allowed on $path")
                else -> errorReply(404, "No such resource: $path")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // A request the server can't read (a missing or malformed value) is the caller's fault.
            val bad = e is IllegalArgumentException || e is IllegalStateException || e is JsonParseException
            errorReply(if (bad) 400 else 500, e.message ?: e.toString())
        }
        val bytes = gson.toJson(reply.body).toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.set("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(reply.code, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }
}
