/*
 * Logs each request's line, headers and body, then its status, URL, elapsed time, headers and body
 * through the given logger; a failed call is logged and its exception rethrown.
 */
package logging

import java.nio.charset.StandardCharsets
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.Response
import okio.Buffer

/**
 * Logs each request and its response (line, headers, text body) through the given logger.
 */
class LogInterceptor(private val logger: Logger) : Interceptor {

    interface Logger {
        fun log(message: String?)
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        logger.log("--> ${request.method} ${request.url}")
        request.headers.forEach { logger.log("${it.first}: ${it.second}") }
        request.body?.let { body ->
            val buffer = Buffer()
            body.writeTo(buffer)
            // The body is copied into a separate buffer and read as UTF-8, so the request still
            // sends its own body.
            logger.log(buffer.readString(StandardCharsets.UTF_8))
        }
        val start = System.nanoTime()
        val response = try {
            chain.proceed(request)
        } catch (e: Exception) {
            logger.log("<-- HTTP FAILED: $e")
            throw e
        }
        // The time covers only proceed, not the request logging above.
        val ms = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start)
        logger.log("<-- ${response.code} ${response.request.url} (${ms}ms)")
        response.headers.forEach { logger.log("${it.first}: ${it.second}") }
        // peekBody copies at most 1 MiB, leaving the returned response's body unread for the
        // caller.
        logger.log(response.peekBody(1024 * 1024L).string())
        return response
    }
}
