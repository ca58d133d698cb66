// Stand-in for Google Drive's servers: a small local server over a folder on disk that speaks the few
// Drive v3 calls the app makes (files.list with its query, create a folder, resumable upload, download
// with alt=media). Each account (the bearer token of stubs' GoogleAccountCredential) has its own files;
// the index of names, types and parents is index.json, the contents are the files beside it.
// The app reaches it through the setting drive_root_url (user_prefs, by default res/values); start it with DriveServer.start.
package drive

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID
import java.util.zip.GZIPInputStream

class DriveServer private constructor(private val dir: File) {
    private class Entry(val id: String, val account: String, val name: String, val mimeType: String, val parents: List<String>, var trashed: Boolean = false)

    private val gson = Gson()
    private val index = File(dir, "index.json")
    private val entries: MutableList<Entry> =
        if (index.exists()) gson.fromJson(index.readText(), Array<Entry>::class.java).toMutableList() else mutableListOf()
    private val pendingUploads = mutableMapOf<String, Entry>()

    private fun save() = index.writeText(gson.toJson(entries))

    private fun handle(exchange: HttpExchange): Unit = synchronized(this) {
        try {
            // Any bearer token is taken as the account name, with no check; Drive accepts only
            // valid OAuth access tokens.
            val account = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")?.trim().orEmpty()
            if (account.isEmpty()) return reply(exchange, 401, error(401, "Login Required"))
            val path = exchange.requestURI.path
            val query = params(exchange.requestURI.rawQuery)
            when {
                exchange.requestMethod == "GET" && path == "/drive/v3/files" -> list(exchange, account, query)
                // Every GET on a file id answers with its content, whatever alt says; Drive
                // answers with the file's metadata unless alt=media is asked for.
                exchange.requestMethod == "GET" && path.startsWith("/drive/v3/files/") -> download(exchange, account, path.substringAfterLast('/'))
                exchange.requestMethod == "POST" && path == "/drive/v3/files" -> {
                    val entry = newEntry(account, JsonParser.parseString(body(exchange).decodeToString()).asJsonObject, "application/octet-stream")
                    entries.add(entry)
                    save()
                    // Only the id comes back, whatever fields asks for; Drive answers with the
                    // file's resource.
                    reply(exchange, 200, JsonObject().apply { addProperty("id", entry.id) }.toString())
                }
                exchange.requestMethod == "POST" && path == "/upload/drive/v3/files" && query["uploadType"] == "resumable" -> {
                    val body = body(exchange).decodeToString()
                    val metadata = if (body.isBlank()) JsonObject() else JsonParser.parseString(body).asJsonObject
                    val type = exchange.requestHeaders.getFirst("X-Upload-Content-Type") ?: "application/octet-stream"
                    val uploadId = UUID.randomUUID().toString()
                    pendingUploads[uploadId] = newEntry(account, metadata, type)
                    val host = exchange.requestHeaders.getFirst("Host")
                    exchange.responseHeaders.add("Location", "http://$host/upload/drive/v3/files?uploadType=resumable&upload_id=$uploadId")
                    reply(exchange, 200, "")
                }
                exchange.requestMethod == "PUT" && path == "/upload/drive/v3/files" -> {
                    // The whole content is taken from one PUT; Content-Range is not read, so the
                    // chunked uploads that Drive answers with 308 are not supported.
                    val entry = pendingUploads.remove(query["upload_id"]) ?: return reply(exchange, 404, error(404, "No such upload"))
                    File(dir, entry.id).writeBytes(body(exchange))
                    entries.add(entry)
                    save()
                    reply(exchange, 200, JsonObject().apply { addProperty("id", entry.id) }.toString())
                }
                else -> reply(exchange, 404, error(404, "Not found"))
            }
        } catch (e: Exception) {
            reply(exchange, 400, error(400, e.toString()))
        }
    }

    // The client gzips its request bodies (Content-Encoding: gzip), as Drive accepts.
    private fun body(exchange: HttpExchange): ByteArray =
        (if (exchange.requestHeaders.getFirst("Content-Encoding") == "gzip") GZIPInputStream(exchange.requestBody) else exchange.requestBody).readBytes()

    private fun newEntry(account: String, metadata: JsonObject, defaultType: String): Entry {
        val parents = metadata.getAsJsonArray("parents")?.map { it.asString } ?: listOf("root")
        val name = metadata.get("name")?.asString ?: "Untitled"
        return Entry(UUID.randomUUID().toString().replace("-", ""), account, name, metadata.get("mimeType")?.asString ?: defaultType, parents)
    }

    private fun list(exchange: HttpExchange, account: String, query: Map<String, String>) {
        val q = query["q"].orEmpty()
        val found = entries.filter { it.account == account && (q.isBlank() || matches(it, q.trim())) }
        // One page with every match; pageSize, pageToken, fields and orderBy are ignored and no
        // nextPageToken is given.
        val files = found.map { JsonObject().apply { addProperty("id", it.id); addProperty("name", it.name); addProperty("mimeType", it.mimeType) } }
        val result = JsonObject()
        result.add("files", gson.toJsonTree(files))
        reply(exchange, 200, result.toString())
    }

    private fun download(exchange: HttpExchange, account: String, id: String) {
        val entry = entries.firstOrNull { it.id == id && it.account == account && !it.trashed }
        val file = File(dir, id)
        if (entry == null || !file.exists()) return reply(exchange, 404, error(404, "File not found: $id"))
        val bytes = file.readBytes()
        exchange.responseHeaders.add("Content-Type", entry.mimeType)
        // Any Range header gets the whole file as a 206; Drive sends only the bytes asked for.
        if (bytes.isNotEmpty() && exchange.requestHeaders.getFirst("Range") != null) {
            exchange.responseHeaders.add("Content-Range", "bytes 0-${bytes.size - 1}/${bytes.size}")
            exchange.sendResponseHeaders(206, bytes.size.toLong())
        } else {
            exchange.sendResponseHeaders(200, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        }
        exchange.responseBody.use { it.write(bytes) }
    }

    // The query language as far as the app uses it: terms joined by "and", a parenthesised group of
    // terms joined by "or", and the terms name = / contains, mimeType =, trashed =, 'id' in parents.
    private fun matches(entry: Entry, q: String): Boolean {
        val text = q.trim()
        val ands = split(text, " and ")
        if (ands.size > 1) return ands.all { matches(entry, it) }
        val ors = split(text, " or ")
        if (ors.size > 1) return ors.any { matches(entry, it) }
        if (text.startsWith("(") && text.endsWith(")")) return matches(entry, text.substring(1, text.length - 1))
        Regex("""^name\s*=\s*'(.*)'$""").find(text)?.let { return entry.name == unquote(it.groupValues[1]) }
        // A plain substring test; Drive matches name contains as a prefix.
        Regex("""^name\s+contains\s+'(.*)'$""").find(text)?.let { return entry.name.contains(unquote(it.groupValues[1])) }
        Regex("""^mimeType\s*=\s*'(.*)'$""").find(text)?.let { return entry.mimeType == unquote(it.groupValues[1]) }
        Regex("""^trashed\s*=\s*(true|false)$""").find(text)?.let { return entry.trashed == (it.groupValues[1] == "true") }
        Regex("""^'(.*)'\s+in\s+parents$""").find(text)?.let { return unquote(it.groupValues[1]) in entry.parents }
        throw IllegalArgumentException("Invalid Value: $text")
    }

    // Splits at the separator outside quotes and parentheses.
    private fun split(text: String, separator: String): List<String> {
        val parts = mutableListOf<String>()
        var depth = 0
        var quoted = false
        var start = 0
        var i = 0
        while (i < text.length) {
            val c = text[i]
            when {
                c == '\\' && quoted -> i++
                c == '\'' -> quoted = !quoted
                !quoted && c == '(' -> depth++
                !quoted && c == ')' -> depth--
                !quoted && depth == 0 && text.startsWith(separator, i) -> {
                    parts.add(text.substring(start, i))
                    start = i + separator.length
                    i = start - 1
                }
            }
            i++
        }
        parts.add(text.substring(start))
        return parts
    }

    private fun unquote(value: String) = value.replace("\\'", "'").replace("\\\\", "\\")

    private fun params(raw: String?): Map<String, String> = raw.orEmpty().split('&').filter { it.isNotEmpty() }
        .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8") }

    private fun error(code: Int, message: String) =
        JsonObject().apply { add("error", JsonObject().apply { addProperty("code", code); addProperty("message", message) }) }.toString()

    private fun reply(exchange: HttpExchange, status: Int, body: String) {
        val bytes = body.toByteArray()
        if (body.isNotEmpty()) exchange.responseHeaders.add("Content-Type", "application/json; charset=UTF-8")
        exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    companion object {
        /** Serves [dir] at http://localhost:[port]/ until the server is stopped. */
        @JvmStatic
        fun start(port: Int, dir: File): HttpServer {
            dir.mkdirs()
            val drive = DriveServer(dir)
            val server = HttpServer.create(InetSocketAddress("localhost", port), 0)
            server.createContext("/") { drive.handle(it) }
            server.start()
            return server
        }
    }
}
