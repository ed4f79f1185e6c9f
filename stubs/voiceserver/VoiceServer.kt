// Stand-in for the two servers the app calls and that cannot be had here: the store API
// (ApiService, GET items) and the voice server (VoiceService, POST v1.0/tts_to_audio/). A plain
// JVM class on the JDK's HttpServer, on 127.0.0.1. It answers from the voices it holds, serves
// each voice's preview sound, and for tts_to_audio makes a WAV file (one tone per letter of the
// text at the voice's pitch: no voice synthesis). Point the app at it with Constants.urlHost and
// the remote-config key HostVoiceAI. Run alone: main(port).
package voiceserver

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.PI
import kotlin.math.sin

class VoiceServer(port: Int = 0) {

    class Voice(
        val id: String,
        val name: String,
        val rawName: String,
        val pitchHz: Double,
        val languages: Set<String>,
        val priority: Long,
        val isPro: Boolean = false,
    )

    val voices = listOf(
        Voice("v-aria", "Aria", "aria.wav", 220.0, setOf("en", "fr", "de", "es"), 1),
        Voice("v-bruno", "Bruno", "bruno.wav", 110.0, setOf("en", "pt", "it"), 2),
        Voice("v-chen", "Chen", "chen.wav", 165.0, setOf("zh-cn", "en"), 3, isPro = true),
    )

    /** Every request served, as "METHOD /path". */
    val requests = CopyOnWriteArrayList<String>()

    private val gson = Gson()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)

    init {
        server.createContext("/") { exchange ->
            exchange.use {
                requests += "${it.requestMethod} ${it.requestURI.path}"
                runCatching { handle(it) }.onFailure { e -> send(it, 500, "text/plain", e.toString().toByteArray()) }
            }
        }
        server.start()
    }

    /** Base URL, ending in "/", for both the store API and the voice server. */
    val url: String get() = "http://127.0.0.1:${server.address.port}/"

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        when {
            exchange.requestMethod == "GET" && path.endsWith("/items") -> items(exchange)
            exchange.requestMethod == "GET" && path.startsWith("/preview/") -> {
                val voice = voices.firstOrNull { path == "/preview/${it.id}.wav" }
                if (voice == null) send(exchange, 404, "text/plain", "no such preview".toByteArray())
                else send(exchange, 200, "audio/wav", wav(voice.pitchHz, "preview"))
            }
            exchange.requestMethod == "POST" && path.endsWith("/v1.0/tts_to_audio/") -> ttsToAudio(exchange)
            else -> send(exchange, 404, "application/json", """{"detail":"Not Found"}""".toByteArray())
        }
    }

    private fun items(exchange: HttpExchange) {
        val query = (exchange.requestURI.rawQuery ?: "").split("&").filter { "=" in it }
            .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
        if (query["category_id"] != CATEGORY_ID) {
            val body = mapOf("message" to "category not found", "data" to null, "status" to 404, "metadata" to null)
            return send(exchange, 200, "application/json", gson.toJson(body).toByteArray())
        }
        val offset = query["offset"]?.toIntOrNull() ?: 0
        val limit = query["limit"]?.toIntOrNull()?.takeIf { it > 0 } ?: voices.size
        val page = voices.drop(offset).take(limit)
        val data = page.map {
            mapOf(
                "id" to it.id, "category_id" to CATEGORY_ID, "priority" to it.priority, "name" to it.name,
                "thumbnail" to "", "photo" to "", "is_pro" to it.isPro, "status" to true,
                "custom_fields" to mapOf(
                    "raw_name" to it.rawName, "category" to "celebrity",
                    "file_preview" to "${url}preview/${it.id}.wav"
                )
            )
        }
        val metadata = mapOf(
            "limit" to limit, "offset" to offset, "length" to page.size,
            "is_last" to (offset + page.size >= voices.size), "path" to "items"
        )
        val body = mapOf("message" to "success", "data" to data, "status" to 200, "metadata" to metadata)
        send(exchange, 200, "application/json", gson.toJson(body).toByteArray())
    }

    private fun ttsToAudio(exchange: HttpExchange) {
        val body = runCatching {
            gson.fromJson(exchange.requestBody.reader().readText(), JsonObject::class.java)
        }.getOrNull()
        val text = body?.get("text")?.asString.orEmpty()
        val speaker = body?.get("speaker_wav")?.asString
        val language = body?.get("language")?.asString
        val voice = voices.firstOrNull { it.rawName == speaker }
        val error = when {
            text.isBlank() -> "text is empty"
            voice == null -> "speaker_wav not found: $speaker"
            language !in voice.languages -> "language $language is not supported by ${voice.name}"
            else -> null
        }
        if (error != null) {
            return send(exchange, 400, "application/json", gson.toJson(mapOf("detail" to error)).toByteArray())
        }
        send(exchange, 200, "audio/wav", wav(voice!!.pitchHz, text))
    }

    private fun send(exchange: HttpExchange, code: Int, type: String, bytes: ByteArray) {
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    companion object {
        const val CATEGORY_ID = "e6e56df9-5252-4db0-9def-75825edd41c2"
        const val SAMPLE_RATE = 16_000

        /** 16-bit mono PCM WAV: 80 ms per letter, a tone above the base pitch, silence for a space. */
        fun wav(pitchHz: Double, text: String): ByteArray {
            val perLetter = SAMPLE_RATE * 80 / 1000
            val pcm = ByteArrayOutputStream()
            for (c in text) {
                val hz = pitchHz * (1 + (c.code % 12) / 12.0)
                for (i in 0 until perLetter) {
                    val v = if (c.isWhitespace()) 0 else (sin(2 * PI * hz * i / SAMPLE_RATE) * 8000).toInt()
                    pcm.write(v and 0xff)
                    pcm.write((v shr 8) and 0xff)
                }
            }
            val data = pcm.toByteArray()
            val out = ByteArrayOutputStream()
            fun int(v: Int) = repeat(4) { out.write((v shr (8 * it)) and 0xff) }
            fun short(v: Int) = repeat(2) { out.write((v shr (8 * it)) and 0xff) }
            out.write("RIFF".toByteArray()); int(36 + data.size); out.write("WAVE".toByteArray())
            out.write("fmt ".toByteArray()); int(16); short(1); short(1)
            int(SAMPLE_RATE); int(SAMPLE_RATE * 2); short(2); short(16)
            out.write("data".toByteArray()); int(data.size); out.write(data)
            return out.toByteArray()
        }
    }
}

/** Runs the stand-in alone: port from the first argument (8080 by default). */
fun main(args: Array<String>) {
    val server = VoiceServer(args.firstOrNull()?.toIntOrNull() ?: 8080)
    println("VoiceServer on ${server.url} (store API: Constants.urlHost, voice server: HostVoiceAI)")
}
