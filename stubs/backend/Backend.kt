// Stand-in: a small replacement of the Landavik back end, for tests and local runs on this machine
// only. HTTP on loopback, state in memory, seeded from the JSON files beside it (backend/*.json on
// the class path). Each area adds its routes in its own <Area>Routes.kt, registered in AREAS below.
package backend

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.Executors

/** One area of the back end: its routes and its seeded state. */
interface Area {
    /** Called once per start; add the area's routes to the router. */
    fun routes(router: Router)

    /** Called at start and by Backend.reset(): (re)load the area's state from its seed file. */
    fun reset()
}

object Backend {
    /** One line per area. */
    private val AREAS: List<Area> = listOf(
        CoreRoutes,
        TripsRoutes,
        DiscountRoutes,
        PaymentsRoutes,
        FavoritesRoutes,
        ProfileRoutes,
    )

    val gson: Gson = GsonBuilder().serializeNulls().create()

    private var server: HttpServer? = null

    /** Base URL of the running server, ending with "/", e.g. "http://127.0.0.1:41234/". */
    var url: String = ""
        private set

    /** Starts the server on loopback (port 0 = any free port), seeds all areas, returns its URL. */
    @Synchronized
    fun start(port: Int = 0): String {
        server?.let { return url }
        val router = Router()
        AREAS.forEach { it.routes(router) }
        val httpServer = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        httpServer.createContext("/") { router.handle(it) }
        httpServer.executor = Executors.newFixedThreadPool(4)
        httpServer.start()
        server = httpServer
        url = "http://127.0.0.1:${httpServer.address.port}/"
        reset()
        return url
    }

    @Synchronized
    fun stop() {
        server?.stop(0)
        server = null
    }

    /** Forgets all changes: every area reloads its seed. */
    @Synchronized
    fun reset() {
        AREAS.forEach { it.reset() }
    }

    /** Reads backend/<name> from the class path, else from stubs/backend/<name> (working directory). */
    fun seedText(name: String): String =
        Backend::class.java.getResourceAsStream("/backend/$name")?.use { it.reader().readText() }
            ?: File("stubs/backend/$name").readText()

    /** Parses a seed file into the given type (e.g. a small data class of lists). */
    fun <T> seed(name: String, type: Class<T>): T = gson.fromJson(seedText(name).replace("{base}", url.trimEnd('/')), type)

    @JvmStatic
    fun main(args: Array<String>) {
        val started = start(args.firstOrNull()?.toInt() ?: 8080)
        println("Landavik back-end stand-in listening on $started")
    }
}

/** Thrown by a handler (or call.user) to answer with an error. */
class Halt(val reply: Reply) : RuntimeException(null, null, false, false)

class Reply(val status: Int, val body: String?, val headers: Map<String, String> = emptyMap())

/** 200 with the object as JSON; answer `{}` rather than nothing, the app turns an empty 2xx into a failure. */
fun ok(body: Any? = JsonObject()): Reply = Reply(200, Backend.gson.toJson(body))

/** Ends the call with an error status, a JSON body `{"error": code}` and, if given, a Warning header (a WarningType name). */
fun fail(status: Int, code: String = "ERROR", warning: String? = null): Nothing =
    throw Halt(Reply(status, Backend.gson.toJson(mapOf("error" to code)), warning?.let { mapOf("Warning" to it) } ?: emptyMap()))

class Call(private val exchange: HttpExchange, val pathParams: Map<String, String>) {
    val query: Map<String, String> = exchange.requestURI.rawQuery?.split("&")?.filter { it.isNotEmpty() }
        ?.associate { it.substringBefore("=").decode() to it.substringAfter("=", "").decode() } ?: emptyMap()
    val body: String by lazy { exchange.requestBody.use { it.reader().readText() } }
    val bearerToken: String? = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")?.trim()

    /** The request body as a JsonObject (`{}` when empty). */
    fun json(): JsonObject = if (body.isBlank()) JsonObject() else Backend.gson.fromJson(body, JsonObject::class.java)

    /** Path parameter, e.g. "id" for "/bookings/{id}". */
    fun param(name: String): String = pathParams.getValue(name)

    /**
     * The signed-in user of this call: 401 without a valid, unexpired access token; 403 with
     * TRAVELER_MARKED_FOR_PENDING_DELETE for an account whose deletion is pending.
     */
    val user: User by lazy { CoreRoutes.userForToken(bearerToken) }

    private fun String.decode() = URLDecoder.decode(this, "UTF-8")
}

class Router {
    private class Route(val method: String, val segments: List<String>, val handler: (Call) -> Reply)

    private val routes = mutableListOf<Route>()

    fun get(path: String, handler: (Call) -> Reply) = add("GET", path, handler)
    fun post(path: String, handler: (Call) -> Reply) = add("POST", path, handler)
    fun put(path: String, handler: (Call) -> Reply) = add("PUT", path, handler)
    fun patch(path: String, handler: (Call) -> Reply) = add("PATCH", path, handler)
    fun delete(path: String, handler: (Call) -> Reply) = add("DELETE", path, handler)

    private fun add(method: String, path: String, handler: (Call) -> Reply) {
        routes += Route(method, path.trim('/').split("/"), handler)
    }

    internal fun handle(exchange: HttpExchange) {
        val reply = try {
            val segments = exchange.requestURI.path.trim('/').split("/")
            val matches = routes.mapNotNull { route -> match(route.segments, segments)?.let { route to it } }
            val found = matches.firstOrNull { it.first.method == exchange.requestMethod }
            when {
                found != null -> synchronized(Backend) { found.first.handler(Call(exchange, found.second)) }
                matches.isNotEmpty() -> Reply(405, Backend.gson.toJson(mapOf("error" to "METHOD_NOT_ALLOWED")))
                else -> Reply(404, Backend.gson.toJson(mapOf("error" to "NOT_FOUND")))
            }
        } catch (halt: Halt) {
            halt.reply
        } catch (e: Exception) {
            e.printStackTrace()
            Reply(500, Backend.gson.toJson(mapOf("error" to e.toString())))
        }
        val bytes = reply.body?.toByteArray() ?: ByteArray(0)
        reply.headers.forEach { (k, v) -> exchange.responseHeaders.add(k, v) }
        val html = reply.body?.startsWith("<") == true
        exchange.responseHeaders.add("Content-Type", if (html) "text/html; charset=utf-8" else "application/json; charset=utf-8")
        exchange.sendResponseHeaders(reply.status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.use { it.write(bytes) } else exchange.close()
    }

    private fun match(pattern: List<String>, actual: List<String>): Map<String, String>? {
        if (pattern.size != actual.size) return null
        val params = mutableMapOf<String, String>()
        pattern.zip(actual).forEach { (p, a) ->
            if (p.startsWith("{") && p.endsWith("}")) params[p.trim('{', '}')] = URLDecoder.decode(a, "UTF-8")
            else if (p != a) return null
        }
        return params
    }
}
