package com.bratenor.messenger.network

import android.content.Context
import android.util.Log
import diagnostics.ErrorReporter
import java.io.File
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import java.util.concurrent.atomic.AtomicReference
import kotlin.concurrent.thread

/**
 * Owns the lifecycle of one sing-box subprocess. One at a time:
 * [start] stops any previous instance first, and all state changes
 * go through [process].
 *
 * sing-box exposes a loopback SOCKS5/HTTP ("mixed") inbound that routes
 * everything to the outbound described by [SingBoxOutboundConfig].
 *
 * Threading model:
 *   Callable from any thread.
 *   A stdout-pump thread is parked on the subprocess for the process
 *   lifetime, and a watcher thread waits for it to exit.
 */
class SingBoxRunner(private val ctx: Context) {

	private val binaryPath: String by lazy {
		File(ctx.applicationInfo.nativeLibraryDir, "libsingbox.so").absolutePath
	}

	@Volatile private var process: Process? = null
	@Volatile private var socksPort: Int = 0  // == listen_port in config
	private val configFile = AtomicReference<File?>(null)

	/** Fires when sing-box exits unexpectedly AND wasn't stopped by us. */
	@Volatile var onExit: ((Int /* exit code */) -> Unit)? = null

	val isRunning: Boolean get() = process?.isAlive == true

	fun socksPort(): Int = socksPort

	/**
	 * Bring up sing-box and wait until its SOCKS5 inbound actually
	 * accepts a TCP connection. Returns the loopback port the
	 * inbound bound to, or null on any failure.
	 */
	fun start(cfg: SingBoxOutboundConfig): Int? {
		// Stopping first keeps at most one subprocess alive and deletes the previous config file.
		stop()  // idempotent

		if (!File(binaryPath).exists()) {
			Log.e(TAG, "binary missing at $binaryPath")
			return null
		}

		// The probe socket is closed before returning, so sing-box can bind the same port.
		val port = findFreePort() ?: return null
		val cfgFile = writeConfig(cfg, port) ?: return null
		configFile.set(cfgFile)

		try {
			val pb = ProcessBuilder(binaryPath, "run", "-c", cfgFile.absolutePath)
				.redirectErrorStream(true)
				.directory(ctx.cacheDir)
			// Points any files the binary writes under HOME or TMPDIR into the app's cacheDir.
			pb.environment()["HOME"]   = ctx.cacheDir.absolutePath
			pb.environment()["TMPDIR"] = ctx.cacheDir.absolutePath
			val p = pb.start()
			// Published before the readiness wait, so a concurrent or timeout stop() can kill this
			// process.
			process = p
			configFile.set(cfgFile)
			socksPort = port

			// With stderr merged, draining this one stream keeps the child from blocking on a full
			// pipe; the loop ends when the process exits.
			thread(isDaemon = true, name = "singbox-log") {
				try {
					p.inputStream.bufferedReader().useLines { lines ->
						lines.forEach { Log.i(TAG, it) }
					}
				} catch (e: Exception) {
					Log.i(TAG, "log pump ended: ${e.javaClass.simpleName}: ${e.message}")
				}
			}

			// Polls every 100 ms for up to 10 s; each probe may add up to 250 ms of connect
			// timeout.
			val deadline = System.currentTimeMillis() + START_TIMEOUT_MS
			while (System.currentTimeMillis() < deadline) {
				if (!p.isAlive) {
					// exitValue() is safe here because the process is known to be dead.
					Log.e(TAG, "process exited early with code ${p.exitValue()}")
					stop()
					return null
				}
				if (isPortOpen("127.0.0.1", port)) {
					Log.i(TAG, "sing-box up on 127.0.0.1:$port (${cfg.tag})")
					watchExit(p)
					return port
				}
				Thread.sleep(100)
			}

			Log.w(TAG, "sing-box didn't open SOCKS5 port within ${START_TIMEOUT_MS / 1000}s; killing")
			stop()
			return null
		} catch (e: Exception) {
			Log.e(TAG, "start() threw: ${e.message}", e)
			ErrorReporter.report("transport.singbox.startup", e, emptyMap())
			stop()
			return null
		}
	}

	fun stop() {
		// Cleared before destroy() so the watcher sees process !== p and skips onExit.
		val p = process
		process = null
		socksPort = 0
		if (p != null) {
			try {
				p.destroy()
				p.waitFor()
			} catch (_: Exception) {
				// best-effort
			}
		}
		// getAndSet lets only one of stop() and the watcher delete the file.
		configFile.getAndSet(null)?.delete()
	}

	// ── Internals ──────────────────────────────────────────────────────

	/** Ask the kernel to hand out an unused port. Avoids needing the
	 * caller to know any port convention. */
	private fun findFreePort(): Int? = try {
		ServerSocket(0).use { it.localPort }
	} catch (e: Exception) {
		Log.e(TAG, "no free port: ${e.message}")
		null
	}

	private fun isPortOpen(host: String, port: Int): Boolean = try {
		Socket().use { s ->
			s.connect(InetSocketAddress(host, port), 250)
			true
		}
	} catch (_: Exception) {
		false
	}

	/** Watch for the subprocess exiting; surface it via [onExit]. */
	private fun watchExit(p: Process) {
		thread(isDaemon = true, name = "singbox-watch") {
			val code = try { p.waitFor() } catch (_: InterruptedException) { return@thread }
			// Only fire onExit for unexpected exits — when we call
			// stop() we set process=null first.
			if (process !== p) return@thread
			process = null
			socksPort = 0
			configFile.getAndSet(null)?.delete()
			Log.w(TAG, "sing-box exited on its own, code $code")
			// runCatching keeps a throwing callback from escaping the daemon thread.
			runCatching { onExit?.invoke(code) }
		}
	}

	private fun writeConfig(cfg: SingBoxOutboundConfig, port: Int): File? = try {
		val json = buildConfigJson(cfg, port)

		File.createTempFile("rfm-singbox-", ".json", ctx.cacheDir).also {
			it.writeText(json)
			Log.d(TAG, "config written to ${it.absolutePath} (${it.length()} bytes)")
		}
	} catch (e: Exception) {
		Log.e(TAG, "writeConfig failed: ${e.message}")
		null
	}

	companion object {
		private const val TAG = "SingBox"
		private const val START_TIMEOUT_MS = 10_000L

		/**
		 * Loopback "mixed" inbound on [port], routed to the outbound from
		 * [cfg]; everything else goes direct. DNS uses Cloudflare.
		 */
		internal fun buildConfigJson(cfg: SingBoxOutboundConfig, port: Int): String = """
				{
				  "log":      { "level": "debug" },
				  "dns": {
				    "servers": [
				      { "tag": "doh-cf", "type": "https", "server": "1.1.1.1" },
				      { "tag": "udp-cf", "type": "udp",   "server": "1.1.1.1" }
				    ],
				    "strategy": "ipv4_only"
				  },
				  "inbounds": [
				    {
				      "type":   "mixed",
				      "tag":    "socks-in",
				      "listen": "127.0.0.1",
				      "listen_port": $port
				    }
				  ],
				  "outbounds": [
				    ${cfg.toSingBoxOutboundJson()},
				    { "type": "direct", "tag": "direct" }
				  ],
				  "route": {
				    "default_domain_resolver": "doh-cf",
				    "rules": [
				      { "inbound": ["socks-in"], "action": "route", "outbound": "${cfg.tag}" }
				    ],
				    "final": "direct"
				  }
				}
			""".trimIndent()
	}
}
