// A stand-in for the app's server (media-api.example, api.example) and the video hosts
// (www.dailymotion.com, www.rapidvideo.com), for tests and the start command.
// It is an HTTP proxy on localhost: one plain MockWebServer for http:// requests and one that
// answers CONNECT and then speaks TLS with a certificate from a CA made once per JVM.
// start() points this JVM at it through the http(s).proxyHost/Port and javax.net.ssl.trustStore
// properties. Every answer is computed from the JSON data file.
package stubs

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import okhttp3.HttpUrl
import okhttp3.Protocol
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.mockwebserver.SocketPolicy
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate
import java.io.File
import java.net.InetAddress
import java.net.URLDecoder
import java.security.KeyStore
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import java.util.logging.Level
import java.util.logging.Logger

/**
 * Every parameter has a default, so Kotlin gives the class a no-arg constructor; Gson then leaves
 * a key missing from the data file at its default. The class is also serialized as is into
 * responses.
 */
private class Content(
    val idx: Int = 0,
    val type: String = "",
    val name: String = "",
    val description: String = "",
    val season: String = "",
    val tag: String = "",
    val thumbnail: String = "",
    val created: String = "",
)

/**
 * contentIdx ties a link to Content.idx; only idx, video_type and video_url are sent to the app.
 */
private class Link(val idx: Int = 0, val contentIdx: Int = 0, val video_type: String = "", val video_url: String = "")

private class MainSection(val title: String = "", val typeView: String = "", val isDetail: Boolean = false)

private class DailymotionVideo(val qualities: JsonObject = JsonObject())

private class RapidSource(val quality: Int = 0, val type: String = "", val src: String = "")

/**
 * direct decides whether the bare page lists its sources; qualities, when set, replaces the
 * quality links that would otherwise come from the sources.
 */
private class RapidVideo(val direct: Boolean = false, val sources: List<RapidSource> = emptyList(), val qualities: List<Int>? = null)

/**
 * status maps an endpoint file name to a code that is forced for every request to it; pageSize and
 * mainSize bound the lists of contents.php and main.php.
 */
private class StubData(
    val versions: List<String> = emptyList(),
    val status: Map<String, Int> = emptyMap(),
    val pageSize: Int = 10,
    val mainSize: Int = 5,
    val settings: JsonElement? = null,
    val show: JsonElement? = null,
    val notices: JsonElement? = null,
    val main: List<MainSection> = emptyList(),
    val contents: List<Content> = emptyList(),
    val links: List<Link> = emptyList(),
    val dailymotion: Map<String, DailymotionVideo> = emptyMap(),
    val rapidvideo: Map<String, RapidVideo> = emptyMap(),
)

/**
 * MockWebServer dispatches on its own threads, so the recorded lists are copy-on-write and can be
 * read safely while requests arrive.
 */
class StubServer(dataFile: File = File("stubs/host/data.json")) {
    data class User(val idx: Int, val token: String, val created: String, val updated: String?)

    data class EditReport(val idx: Int, val url: String)

    /**
     * The data file is read once, at construction; serveWith in the tests builds a new server to
     * change it.
     */
    private val data: StubData = Gson().fromJson(dataFile.readText(), StubData::class.java)
    /**
     * serializeNulls keeps a null User.updated in the JSON as a null key, and disableHtmlEscaping
     * sends the text without escapes.
     */
    private val gson = GsonBuilder().serializeNulls().disableHtmlEscaping().create()
    private val plain = MockWebServer()
    private val tunnel = MockWebServer()
    private val lock = Any()
    private val receivedList = CopyOnWriteArrayList<String>()
    private val userList = CopyOnWriteArrayList<User>()
    private val editList = CopyOnWriteArrayList<EditReport>()

    val received: List<String> get() = receivedList
    val users: List<User> get() = userList
    val edits: List<EditReport> get() = editList

    fun start(): StubServer {
        plain.setDispatcher(object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = handle(request)
        })
        // The tunnel answers CONNECT with an empty 200; peek's UPGRADE_TO_SSL_AT_END then switches
        // that socket to TLS, and the requests inside the tunnel reach handle.
        tunnel.setDispatcher(object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) =
                if (request.method == "CONNECT") MockResponse() else handle(request)

            override fun peek() = MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END)
        })
        // The true argument makes TLS begin only after a CONNECT, as a proxy tunnel does.
        tunnel.useHttps(serverCertificates.sslSocketFactory(), true)
        tunnel.setProtocols(listOf(Protocol.HTTP_1_1))
        val loopback = InetAddress.getByName("127.0.0.1")
        // Port 0 takes a free port, so the proxy properties below can only be set after start.
        plain.start(loopback, 0)
        tunnel.start(loopback, 0)
        System.setProperty("http.proxyHost", "127.0.0.1")
        System.setProperty("http.proxyPort", plain.port.toString())
        System.setProperty("https.proxyHost", "127.0.0.1")
        System.setProperty("https.proxyPort", tunnel.port.toString())
        // JSSE reads these when its default context is first built, so a JVM that made HTTPS calls
        // before start() keeps its earlier trust store.
        System.setProperty("javax.net.ssl.trustStore", trustStore.path)
        System.setProperty("javax.net.ssl.trustStorePassword", TRUST_STORE_PASSWORD)
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
        return this
    }

    fun shutdown() {
        plain.shutdown()
        tunnel.shutdown()
        // The trust-store properties are left in place, since the CA file is made once and kept
        // for the whole JVM.
        for (key in listOf("http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort")) {
            System.clearProperty(key)
        }
    }

    private fun handle(request: RecordedRequest): MockResponse {
        // RecordedRequest.path turns an absolute-form target into "/", so read the request line.
        val target = request.requestLine.split(' ')[1]
        // A proxied plain request carries the full URL; a request inside the tunnel carries only a
        // path, so its host comes from the Host header without the port.
        val absolute = if (target.startsWith("/")) null else HttpUrl.parse(target)
        val host = (absolute?.host() ?: request.getHeader("Host")?.substringBefore(':') ?: "").lowercase()
        // A target that cannot be parsed is answered with 400.
        val url = absolute ?: HttpUrl.parse("http://$host$target") ?: return status(400)
        // The body can be read only once, so the same string is both logged and parsed.
        val body = request.body.readUtf8()
        // Logged with percent-escapes decoded (and + as space in form bodies), so Korean reads as typed.
        val query = url.query()?.let { "?$it" } ?: ""
        // A body with bad escapes fails to decode and is logged raw instead.
        val form = if (body.isEmpty()) "" else " " + runCatching { URLDecoder.decode(body, "UTF-8") }.getOrDefault(body)
        // An entry reads "METHOD host /path?query", with the decoded form added for POST only;
        // HttpUrl.query() is already decoded.
        receivedList.add("${request.method} $host ${url.encodedPath()}$query" + if (request.method == "POST") form else "")
        // Any exception while routing becomes a 500 that carries its text, so one bad request does
        // not stop the dispatcher.
        return try {
            route(request.method, host, url, parseForm(body))
        } catch (e: Exception) {
            status(500).setBody(e.toString())
        }
    }

    private fun route(method: String, host: String, url: HttpUrl, form: Map<String, String>): MockResponse {
        val segments = url.pathSegments()
        when (host) {
            "www.dailymotion.com" -> return if (method == "GET" && segments.size == 3 && segments[0] == "embed" && segments[1] == "video") {
                dailymotion(segments[2])
            } else status(404)
            "www.rapidvideo.com" -> return if (method == "GET" && segments.size == 2 && segments[0] == "e") {
                // The quality links in its pages read /e/ID&q=720p, so take q from the path too.
                rapidvideo(segments[1].substringBefore('&'), url.queryParameter("q") ?: segments[1].substringAfter("&q=", "p"))
            } else status(404)
            "media-api.example", "api.example" -> {}
            else -> return status(404)
        }
        // The accepted paths are /api/media/endpoint and /api/media/version/endpoint; a version
        // that is not listed gives 426.
        if (segments.size !in 3..4 || segments[0] != "api" || segments[1] != "media") return status(404)
        if (segments.size == 4 && segments[2] !in data.versions) return status(426)
        val endpoint = segments.last()
        // A forced status wins before any endpoint logic, whatever the method.
        data.status[endpoint]?.let { return status(it) }
        val get = method == "GET"
        val post = method == "POST"
        return when {
            // Each section lists at most mainSize contents of its typeView, newest first.
            get && endpoint == "main.php" -> json(data.main.map { section ->
                mapOf(
                    "title" to section.title,
                    "typeView" to section.typeView,
                    "isDetail" to section.isDetail,
                    "list" to newest(section.typeView).take(data.mainSize),
                )
            })
            get && endpoint == "contents.php" -> {
                val search = url.queryParameter("searchText") ?: ""
                val page = url.queryParameter("page")?.toIntOrNull() ?: 1
                val found = newest(url.queryParameter("type")).filter { matches(it, search) }
                // Pages start at 1, so page 2 with a pageSize of 10 gives the 11th to 20th
                // matches; a page below 1 gives an empty list, and an unreadable page counts as 1.
                json(if (page < 1) emptyList() else found.drop((page - 1) * data.pageSize).take(data.pageSize))
            }
            get && endpoint == "relate.php" -> {
                val type = url.queryParameter("type")
                val of = data.contents.find { it.idx.toString() == url.queryParameter("idx") }
                // Related means the same type and the same name as the content at idx; an unknown
                // idx gives an empty list.
                val same = data.contents.filter { of != null && it.type == type && it.name == of.name }
                json(if (url.queryParameter("sort") == "ASC") same.sortedBy { it.idx } else same.sortedByDescending { it.idx })
            }
            get && endpoint == "links.php" -> {
                val content = data.contents.find { it.idx.toString() == url.queryParameter("idx") } ?: return status(404)
                // The content object goes out together with its links, with contentIdx left out.
                json(mapOf("content" to content, "links" to data.links.filter { it.contentIdx == content.idx }.map {
                    mapOf("idx" to it.idx, "video_type" to it.video_type, "video_url" to it.video_url)
                }))
            }
            get && endpoint == "notice.php" -> data.notices?.let { json(it) } ?: status(404)
            get && endpoint == "search.php" -> {
                val search = url.queryParameter("searchText") ?: ""
                // The count is the number of all matches, not a page, and the list holds every
                // match; an empty search text matches every content of each type.
                json(SEARCH_KEYS.mapValues { (_, type) ->
                    val list = newest(type).filter { matches(it, search) }
                    mapOf("count" to list.size, "list" to list)
                })
            }
            post && endpoint == "edit.php" -> {
                val idx = form["idx"]?.toIntOrNull()
                // idx and url must both match one link, or the report is refused.
                val link = data.links.find { it.idx == idx && it.video_url == form["url"] }
                if (link == null) {
                    text(400, "refused")
                } else {
                    editList.add(EditReport(link.idx, link.video_url))
                    text(200, "OK")
                }
            }
            post && endpoint == "token.php" -> token(form)
            get && endpoint == "settings.php" -> data.settings?.let { json(it) } ?: status(404)
            get && endpoint == "isShow.php" -> data.show?.let { json(it) } ?: status(404)
            else -> status(404)
        }
    }

    private fun token(form: Map<String, String>): MockResponse {
        val token = form["token"] ?: return status(400)
        val now = LocalDateTime.now().format(TIME_FORMAT)
        synchronized(lock) {
            // The lock makes reading size and adding one step, so two concurrent ADDs cannot get
            // the same idx; ADD numbers users from 1.
            return when (form["method"]) {
                "ADD" -> User(userList.size + 1, token, now, null).also { userList.add(it) }.let { json(it) }
                "EDIT" -> {
                    // EDIT keeps created, sets updated and gives 404 for an unknown idx; any other
                    // method gives 400.
                    val i = userList.indexOfFirst { it.idx.toString() == form["idx"] }
                    if (i < 0) return status(404)
                    userList[i] = userList[i].copy(token = token, updated = now)
                    json(userList[i])
                }
                else -> status(400)
            }
        }
    }

    private fun dailymotion(id: String): MockResponse {
        val video = data.dailymotion[id] ?: return status(404)
        // Plain Gson escapes <, >, &, = and ' inside strings, so the JSON cannot end the script early.
        val config = Gson().toJson(mapOf("metadata" to mapOf("qualities" to video.qualities)))
        return html(
            "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Dailymotion</title></head><body>\n" +
                "<div id=\"player\"></div>\n<script>var config = $config;" +
                "window.playerV5 = dmp.create(document.getElementById('player'), config);</script>\n</body></html>\n"
        )
    }

    private fun rapidvideo(id: String, q: String): MockResponse {
        val video = data.rapidvideo[id] ?: return status(404)
        // "720p" gives 720; a bare "p" gives null.
        val quality = Regex("(\\d+)p").matchEntire(q)?.groupValues?.get(1)?.toInt()
        val sources = when {
            // An explicit quality with no source of that quality gives 404.
            quality != null -> video.sources.filter { it.quality == quality }.ifEmpty { return status(404) }
            q == "p" && video.direct -> video.sources
            // A bare page that is not direct has no sources, only the quality links built below;
            // any other q, such as "abc", gives 404.
            q == "p" -> emptyList()
            else -> return status(404)
        }
        val links = if (q == "p" && !video.direct) video.qualities ?: video.sources.map { it.quality } else emptyList()
        return html(
            "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Rapidvideo</title></head><body>\n" +
                "<video id=\"videojs\" class=\"video-js\" controls preload=\"auto\">\n" +
                sources.joinToString("") { "<source src=\"${it.src}\" type=\"${it.type}\" data-res=\"${it.quality}\">\n" } +
                "</video>\n<div class=\"qualities\">\n" +
                links.joinToString("") { "<a href=\"https://www.rapidvideo.com/e/$id&q=${it}p\">${it}p</a>\n" } +
                "</div>\n</body></html>\n"
        )
    }

    /**
     * A null type matches nothing, since every Content has a non-null type.
     */
    private fun newest(type: String?) = data.contents.filter { it.type == type }.sortedByDescending { it.idx }

    /**
     * The match is case-insensitive on the name or the tag; an empty search text matches every
     * content.
     */
    private fun matches(content: Content, search: String) =
        content.name.contains(search, ignoreCase = true) || content.tag.contains(search, ignoreCase = true)

    /**
     * With duplicate keys the last one wins; a pair without '=' gets an empty value, and an empty
     * body gives an empty map.
     */
    private fun parseForm(body: String): Map<String, String> =
        body.split('&').filter { it.isNotEmpty() }.associate {
            URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
        }

    private fun status(code: Int) = MockResponse().setResponseCode(code)

    private fun json(value: Any) =
        MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(gson.toJson(value))

    private fun text(code: Int, body: String) =
        status(code).setHeader("Content-Type", "text/plain; charset=utf-8").setBody(body)

    private fun html(body: String) = MockResponse().setHeader("Content-Type", "text/html; charset=utf-8").setBody(body)

    companion object {
        private const val TRUST_STORE_PASSWORD = "stubserver"
        // MockWebServer logs every request at INFO; `received` already has them.
        private val mockWebServerLog = Logger.getLogger(MockWebServer::class.java.name).apply { level = Level.WARNING }
        private val TIME_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
        // The linked map keeps this order, which becomes the key order of the search JSON; each
        // value is the content type searched for that key.
        private val SEARCH_KEYS = linkedMapOf(
            "etc" to "ETC", "movie" to "MOVIE", "dramasNew" to "DRAMA_NEW", "dramasEnd" to "DRAMA_END",
            "dramasOneTime" to "DRAMA_OLD", "mids" to "MID", "entersNew" to "ENTER_NEW",
            "entersEnd" to "ENTER_END", "newsNew" to "NEWS_NEW",
        )

        // Made once per JVM: a CA, a server certificate it signs for every stood-in host, and a
        // PKCS12 trust store file holding the CA.
        private val ca: HeldCertificate by lazy {
            val now = System.currentTimeMillis()
            // Validity starts a day back, so a clock slightly behind still accepts the
            // certificate; a path length of 0 lets it sign only end certificates.
            HeldCertificate.Builder()
                .commonName("StubServer CA")
                .certificateAuthority(0)
                .validityInterval(now - TimeUnit.DAYS.toMillis(1), now + TimeUnit.DAYS.toMillis(365))
                .build()
        }

        private val serverCertificates: HandshakeCertificates by lazy {
            val now = System.currentTimeMillis()
            // One certificate names every host the server answers for as an alternative name, so a
            // single TLS identity covers the whole tunnel.
            val server = HeldCertificate.Builder()
                .commonName("api.example")
                .addSubjectAlternativeName("api.example")
                .addSubjectAlternativeName("media-api.example")
                .addSubjectAlternativeName("www.dailymotion.com")
                .addSubjectAlternativeName("www.rapidvideo.com")
                .validityInterval(now - TimeUnit.DAYS.toMillis(1), now + TimeUnit.DAYS.toMillis(365))
                .signedBy(ca)
                .build()
            HandshakeCertificates.Builder().heldCertificate(server).build()
        }

        private val trustStore: File by lazy {
            val store = KeyStore.getInstance("PKCS12")
            // Loading with nulls creates an empty store to fill.
            store.load(null, null)
            store.setCertificateEntry("stubserver-ca", ca.certificate())
            val file = File.createTempFile("stubserver-ca", ".p12")
            file.deleteOnExit()
            // The store is saved with the same password that start() hands to JSSE.
            file.outputStream().use { store.store(it, TRUST_STORE_PASSWORD.toCharArray()) }
            file
        }
    }
}
