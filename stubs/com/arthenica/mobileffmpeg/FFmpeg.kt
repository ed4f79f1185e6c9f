/*
 * Stand-in for mobile-ffmpeg (com.arthenica.mobileffmpeg, not served; its native libraries do not
 * load on the JVM). It runs the same ffmpeg command line with the ffmpeg binary of the served
 * ws.schild:jave-nativebin-linux64 / jave-nativebin-linux-arm64 jars: the binary for the machine
 * is copied from the class path to a temp file once, made executable and run as a process.
 */
package com.arthenica.mobileffmpeg

import java.io.File
import java.util.concurrent.atomic.AtomicLong
import kotlin.concurrent.thread

fun interface ExecuteCallback {
    fun apply(executionId: Long, returnCode: Int)
}

object FFmpeg {

    private val nextExecutionId = AtomicLong(3000)

    private val binary: File by lazy {
        val arch = when (val osArch = System.getProperty("os.arch")) {
            "x86_64", "amd64" -> "amd64"
            "arm64", "aarch64" -> "aarch64"
            else -> osArch
        }
        val resource = "ws/schild/jave/nativebin/ffmpeg-$arch"
        val input = FFmpeg::class.java.classLoader?.getResourceAsStream(resource)
            ?: throw IllegalStateException("no ffmpeg binary for $arch on the class path ($resource)")
        val file = File.createTempFile("ffmpeg-", "-$arch")
        file.deleteOnExit()
        input.use { src -> file.outputStream().use { src.copyTo(it) } }
        file.setExecutable(true)
        file
    }

    /**
     * Runs the command and waits for it; returns ffmpeg's exit code.
     */
    @JvmStatic
    fun execute(command: String): Int {
        return run(nextExecutionId.incrementAndGet(), command)
    }

    /**
     * Runs the command on a thread of its own and hands its exit code to the callback there;
     * returns the execution id that its statistics carry.
     */
    @JvmStatic
    fun executeAsync(command: String, executeCallback: ExecuteCallback): Long {
        val executionId = nextExecutionId.incrementAndGet()
        thread(name = "mobile-ffmpeg-$executionId") {
            executeCallback.apply(executionId, run(executionId, command))
        }
        return executionId
    }

    private fun run(executionId: Long, command: String): Int {
        val process = ProcessBuilder(listOf(binary.absolutePath) + parseArguments(command))
            .redirectInput(ProcessBuilder.Redirect.from(File("/dev/null")))
            .redirectOutput(ProcessBuilder.Redirect.DISCARD)
            .start()
        // ffmpeg writes its progress lines ("... time=00:00:01.50 ...") to stderr, ended by '\r'
        val line = StringBuilder()
        process.errorStream.bufferedReader().use { reader ->
            while (true) {
                val c = reader.read()
                if (c == -1 || c == '\r'.code || c == '\n'.code) {
                    // Each stderr line is read only for its time= field and then dropped, where
                    // mobile-ffmpeg also passes ffmpeg's log lines to logcat or to a log callback.
                    Config.onOutputLine(executionId, line.toString())
                    line.setLength(0)
                    if (c == -1) break
                } else {
                    line.append(c.toChar())
                }
            }
        }
        return process.waitFor()
    }

    /**
     * Splits a command line on spaces; a part in double or single quotes stays one argument.
     */
    private fun parseArguments(command: String): List<String> {
        val arguments = ArrayList<String>()
        val current = StringBuilder()
        var quote: Char? = null
        var inArgument = false
        for (c in command) {
            when {
                quote != null && c == quote -> quote = null
                quote == null && (c == '"' || c == '\'') -> {
                    quote = c
                    inArgument = true
                }
                quote == null && c == ' ' -> {
                    if (inArgument) arguments.add(current.toString())
                    current.setLength(0)
                    inArgument = false
                }
                else -> {
                    current.append(c)
                    inArgument = true
                }
            }
        }
        if (inArgument) arguments.add(current.toString())
        return arguments
    }
}
