// Stand-in for the app's backend (api.portfolio-tracker.example and the other hosts in the code), which
// can't be had: a small HTTP server on 127.0.0.1 (JDK com.sun.net.httpserver). start() binds the port
// api.base.url names (or a free one), sets the system property api.base.url (read where ApiClient builds BASE_URL) to its base URL
// and returns it; Backend keeps what the app sends and computes every answer. See ENDPOINTS.md.
package stubs.server

import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.Executors
import javax.imageio.ImageIO

object BackendStub {
    const val PROPERTY = "api.base.url"
    /** The server status check's address (ServerStatusViewModel; the code's own is on another host). */
    const val STATUS_PROPERTY = "status.url"

    private var server: HttpServer? = null

    /** The running backend's state (accounts, sessions, what each account sent); null before start(). */
    @JvmStatic
    var backend: Backend? = null
        private set

    @JvmStatic
    val baseUrl: String?
        get() = server?.let { "http://127.0.0.1:${it.address.port}/" }

    /**
     * Starts the server once (later calls keep it and its state) and points api.base.url at it: on
     * the port api.base.url already names when it is set to this machine (the build sets it before
     * the app first reads it), else on a free port.
     */
    @JvmStatic
    @Synchronized
    fun start(): String = start(configuredPort())

    private fun configuredPort(): Int {
        val uri = System.getProperty(PROPERTY)?.let { runCatching { java.net.URI(it) }.getOrNull() } ?: return 0
        return if (uri.host == "127.0.0.1" && uri.port > 0) uri.port else 0
    }

    /**
     * Robolectric loads this class once per sandbox, but one port serves them all: the server and
     * the request handler of the sandbox that started last are kept in the system properties.
     */
    private const val SHARED_SERVER = "stubs.server.httpServer"
    private const val SHARED_HANDLER = "stubs.server.handler"

    @Suppress("UNCHECKED_CAST")
    private fun sharedHandler(): java.util.concurrent.atomic.AtomicReference<java.util.function.Consumer<HttpExchange>> =
        System.getProperties().computeIfAbsent(SHARED_HANDLER) { java.util.concurrent.atomic.AtomicReference<java.util.function.Consumer<HttpExchange>>() }
            as java.util.concurrent.atomic.AtomicReference<java.util.function.Consumer<HttpExchange>>

    @JvmStatic
    @Synchronized
    fun start(port: Int): String {
        if (backend == null) backend = Backend(MarketData.load(System.currentTimeMillis()))
        val handler = sharedHandler()
        handler.set(java.util.function.Consumer { exchange -> serve(exchange) })
        synchronized(System.getProperties()) {
            server = System.getProperties()[SHARED_SERVER] as HttpServer?
            if (server == null) {
                server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0).apply {
                    createContext("/") { exchange -> handler.get().accept(exchange) }
                    executor = Executors.newCachedThreadPool { r -> Thread(r, "backend-stub").apply { isDaemon = true } }
                    start()
                }
                System.getProperties()[SHARED_SERVER] = server
            }
        }
        System.setProperty(STATUS_PROPERTY, baseUrl + "status/check")
        System.setProperty("coinzilla.url", baseUrl + "coinzilla/serve/native-app.php")
        SntpResponder.start()
        return baseUrl!!.also { System.setProperty(PROPERTY, it) }
    }

    /** Forgets every account, session and what they sent; the server keeps running. */
    @JvmStatic
    @Synchronized
    fun reset() {
        backend = backend?.let { Backend(it.market) }
    }

    @JvmStatic
    @Synchronized
    fun stop(keepState: Boolean = false) {
        server?.stop(0)
        System.getProperties().remove(SHARED_SERVER, server)
        server = null
        if (!keepState) backend = null
        System.clearProperty(PROPERTY)
        System.clearProperty(STATUS_PROPERTY)
    }

    private fun serve(exchange: HttpExchange) {
        try {
            val uri = exchange.requestURI
            val segments = uri.rawPath.split('/').filter { it.isNotEmpty() }.map { decode(it) }
            val base = "http://127.0.0.1:${exchange.localAddress.port}/"
            if (segments.firstOrNull() == "icons") return send(exchange, 200, "image/png", icon(segments.getOrNull(1) ?: ""))
            // The stories' icons and pictures (data/stories.json's "/media/....png") and the tips' pictures (data/tips.json's
            // "tips/....png") are a plain grey disc.
            if ((segments.firstOrNull() == "media" || segments.firstOrNull() == "tips") && uri.rawPath.endsWith(".png")) return send(exchange, 200, "image/png", icon(""))
            val version = segments.firstOrNull()?.let { Regex("v(\\d+)").matchEntire(it) }?.groupValues?.get(1)?.toInt()
            val headers = exchange.requestHeaders.mapValues { it.value.firstOrNull() ?: "" }
            val bytes = exchange.requestBody.readBytes()
            val text = bytes.toString(Charsets.UTF_8)
            val contentType = exchange.requestHeaders.getFirst("Content-Type")
            val request = Request(
                exchange.requestMethod.uppercase(), if (version != null) segments.drop(1) else segments, version ?: 0,
                parseForm(uri.rawQuery), headers,
                if (contentType?.startsWith("multipart/form-data") == true) parseMultipart(bytes, contentType) else parseBody(text, contentType), base
            )
            val b = backend ?: return send(exchange, 503, "application/json", "{\"message\":\"stopped\",\"code\":503}".toByteArray())
            val reply = b.handle(request)
            // A picture (an uploaded avatar) goes back as it was kept.
            if (reply.body is ByteArray) return send(exchange, reply.status, "image/jpeg", reply.body)
            if (reply.body is HtmlPage) return send(exchange, reply.status, "text/html; charset=utf-8", reply.body.html.toByteArray())
            send(exchange, reply.status, "application/json; charset=utf-8", b.toJson(reply.body).toByteArray())
        } catch (e: Exception) {
            e.printStackTrace()
            val message = (e.message ?: e.toString()).replace("\"", "'")
            send(exchange, 500, "application/json", "{\"message\":\"$message\",\"code\":500}".toByteArray())
        }
    }

    private fun send(exchange: HttpExchange, status: Int, type: String, bytes: ByteArray) {
        exchange.responseHeaders.set("Content-Type", type)
        exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun decode(s: String) = URLDecoder.decode(s, "UTF-8")

    private fun parseForm(raw: String?): Map<String, String> =
        raw.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
            val k = it.substringBefore('=')
            decode(k) to decode(it.substringAfter('=', ""))
        }

    /** JSON object fields, or form fields with "name[i]" fields gathered into a list "name". */
    private fun parseBody(text: String, contentType: String?): Map<String, Any?> {
        val t = text.trim()
        if (t.startsWith("{")) {
            @Suppress("UNCHECKED_CAST")
            return wholeNumbers(com.google.gson.Gson().fromJson(JsonParser.parseString(t), Map::class.java)) as Map<String, Any?>
        }
        if (t.isEmpty() || contentType?.contains("json") == true) return emptyMap()
        val out = linkedMapOf<String, Any?>()
        for ((k, v) in parseForm(t)) {
            val m = Regex("(.+)\\[\\d*]").matchEntire(k)
            if (m != null) {
                @Suppress("UNCHECKED_CAST")
                (out.getOrPut(m.groupValues[1]) { mutableListOf<String>() } as MutableList<String>).add(v)
            } else out[k] = v
        }
        return out
    }

    /** A multipart form's parts by name: a file part (with a filename) as its bytes, any other as text. */
    private fun parseMultipart(bytes: ByteArray, contentType: String): Map<String, Any?> {
        val boundary = ("--" + contentType.substringAfter("boundary=").trim('"')).toByteArray(Charsets.ISO_8859_1)
        val raw = String(bytes, Charsets.ISO_8859_1)
        val out = linkedMapOf<String, Any?>()
        for (part in raw.split(String(boundary, Charsets.ISO_8859_1)).drop(1)) {
            if (part.startsWith("--")) break
            val head = part.substringBefore("\r\n\r\n")
            val name = Regex("name=\"([^\"]*)\"").find(head)?.groupValues?.get(1) ?: continue
            val content = part.substringAfter("\r\n\r\n").removeSuffix("\r\n")
            out[name] = if ("filename=" in head) content.toByteArray(Charsets.ISO_8859_1) else String(content.toByteArray(Charsets.ISO_8859_1), Charsets.UTF_8)
        }
        return out
    }

    /** Gson reads every JSON number as a Double: whole ones (dates in ms, types, ids) become Longs. */
    private fun wholeNumbers(v: Any?): Any? = when (v) {
        is Double -> if (v == Math.floor(v) && !v.isInfinite() && Math.abs(v) < 9e15) v.toLong() else v
        is Map<*, *> -> v.entries.associate { it.key to wholeNumbers(it.value) }
        is List<*> -> v.map { wholeNumbers(it) }
        else -> v
    }

    /** A 32x32 icon in the coin's colour (grey for anything else). */
    private fun icon(name: String): ByteArray {
        val coin = backend?.market?.coin(name.substringBeforeLast('.'))
        val color = coin?.let { Color.decode(it.color) } ?: Color.GRAY
        val image = BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB)
        image.createGraphics().apply { this.color = color; fillOval(0, 0, 32, 32); dispose() }
        return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
    }

    /** Runs the server on its own: `[port]` (default: a free one); prints the base URL and serves until killed. */
    @JvmStatic
    fun main(args: Array<String>) {
        println(start(args.firstOrNull()?.toInt() ?: 0))
        Thread.currentThread().join()
    }
}
