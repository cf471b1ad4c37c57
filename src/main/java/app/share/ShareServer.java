/*
 * Serves one APK file over plain HTTP on the local network, reachable only under a random hex
 * token path. start binds a server socket on a system-chosen port, hands it and this server to an
 * AcceptRunnable on a daemon thread, and returns one URL per IPv4 site-local address. handleClient
 * answers one request per socket: the token path returns the page from buildPage, the token plus
 * apkName streams the file, and anything else gets 404 or 405, with headers written by
 * writeResponse. server stays null until start binds it, and stop closes it and shuts down the
 * pool.
 */
package app.share;

import android.util.Log;

import app.core.ChatMediaUi;
import app.core.CloseHelper;
import app.core.ComposeHelpers;

import app.dialog.ChannelKeysKt;

import kotlin.text.Charsets;
import app.text.StringUtils;
import app.text.StringUtils2;

import kotlin.collections.CollectionsKt;

import app.util3.CommonUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import tasks.AcceptRunnable;

import kotlin.Result.Failure;
import kotlin.Unit;

/** Мини-HTTP раздача APK. URL закрыт только секретным префиксом из 9 случайных байт. */
public final class ShareServer {
    /**
     * Streamed to clients and also measured for Content-Length and for the MB figure on the page.
     */
    public final File apk;
    /**
     * stop calls shutdownNow on this pool, so it takes no new work after stop.
     */
    public final ExecutorService pool = Executors.newFixedThreadPool(4);
    public final AtomicInteger connections = new AtomicInteger(0);
    /**
     * Null until start binds a socket; stop closes it only when set.
     */
    public ServerSocket server;
    /**
     * 18 lowercase hex characters forming the first path segment of every route that handleClient
     * serves.
     */
    public final String token;
    public final String apkName;
    public final String sha256Hex;
    public final String pageTitle;
    public final String pageHint;

    public ShareServer(File apk, String sha256Hex, String pageTitle, String pageHint) {
        this.apk = apk;
        this.apkName = "nora-1.5.66-full.apk";
        this.sha256Hex = sha256Hex;
        this.pageTitle = pageTitle;
        this.pageHint = pageHint;
        byte[] raw = new byte[9];
        new SecureRandom().nextBytes(raw);
        // BigInteger with signum 1 reads the 72 random bits as non-negative, and %018x left-pads
        // with zeros, so bytes beginning 00 0f still give exactly 18 digits starting "000f".
        this.token = String.format("%018x", new java.math.BigInteger(1, raw));
    }

    /** Запустить раздачу; возвращает список готовых URL по всем интерфейсам. */
    public final List start() throws IOException {
        Object addrs;
        // Interface enumeration and address filtering share one try; any throwable there becomes a
        // Failure, and start then returns an empty list without opening a socket.
        try {
            List nis = Collections.list(NetworkInterface.getNetworkInterfaces());
            ArrayList list = new ArrayList();
            for (Object obj : nis) {
                NetworkInterface ni = (NetworkInterface) obj;
                if (ni.isUp() && !ni.isLoopback()) {
                    list.add(obj);
                }
            }
            ArrayList tmp = new ArrayList();
            Iterator it = list.iterator();
            while (it.hasNext()) {
                ArrayList cc = Collections.list(((NetworkInterface) it.next()).getInetAddresses());
                tmp.addAll(cc);
            }
            ArrayList dest = new ArrayList();
            Iterator it2 = tmp.iterator();
            while (it2.hasNext()) {
                Object item = it2.next();
                InetAddress address = (InetAddress) item;
                // isSiteLocalAddress keeps the private IPv4 ranges 10/8, 172.16/12 and 192.168/16;
                // IPv6 and public addresses yield no URL.
                if ((address instanceof Inet4Address) && ((Inet4Address) address).isSiteLocalAddress()) {
                    dest.add(item);
                }
            }
            addrs = dest;
        } catch (Throwable t) {
            addrs = ChatMediaUi.toFailure(t);
        }
        if (!(addrs instanceof Failure)) {
            List candidates = (List) addrs;
            // With no candidate address nothing is bound and server stays null.
            if (candidates.isEmpty()) {
                return Collections.emptyList();
            }
            ServerSocket s = new ServerSocket();
            // Reuse must be set before bind to have any effect.
            s.setReuseAddress(true);
            // Port 0 lets the system pick a free port on the wildcard address, so the socket
            // listens on every interface, not only the listed ones; getLocalPort reads the chosen
            // port back.
            s.bind(new InetSocketAddress(0));
            this.server = s;
            Thread t = new Thread(new AcceptRunnable(14, s, this), "nora-share");
            // As a daemon, the accept thread does not keep the JVM alive.
            t.setDaemon(true);
            t.start();
            ArrayList out = new ArrayList(candidates.size());
            Iterator it3 = candidates.iterator();
            while (it3.hasNext()) {
                out.add("http://" + ((InetAddress) it3.next()).getHostAddress() + ":" + s.getLocalPort() + "/" + this.token + "/");
            }
            return out;
        }
        return Collections.emptyList();
    }

    public final void stop() {
        try {
            ServerSocket ss = this.server;
            if (ss != null) {
                ss.close();
            }
        } catch (Throwable th) {
            // A failing close is discarded so the pool is still shut down.
            ChatMediaUi.toFailure(th);
        }
        this.pool.shutdownNow();
    }

    /** @param connection соединение, закрывается после ответа */
    public final void handleClient(Socket connection) {
        // Handles exactly one request and then closes the socket; no throwable leaves this method,
        // as failures end up only in the log.
        File apk = this.apk;
        String apkName = this.apkName;
        String token = this.token;
        Object v;
        try {
            try {
                // A client that stops sending hits the 30-second read timeout, which surfaces as
                // an exception caught below.
                connection.setSoTimeout(30000);
                // ISO-8859-1 maps every byte to one char, so any request bytes decode without
                // error.
                Reader inputStreamReader = new InputStreamReader(connection.getInputStream(), Charsets.ISO_8859_1);
                BufferedReader bufferedReader = inputStreamReader instanceof BufferedReader ? (BufferedReader) (Object) inputStreamReader : new BufferedReader(inputStreamReader, 8192);
                String requestLine = bufferedReader.readLine();
                // A null request line means the client closed before sending; nothing is written
                // and the socket is just closed.
                if (requestLine != null) {
                    // пропускаем заголовки запроса до пустой строки
                    String headerLine;
                    do {
                        headerLine = bufferedReader.readLine();
                    } while (headerLine != null && headerLine.length() != 0);
                    List splitLine = StringUtils.split(requestLine, new char[]{' '}, 0, 6);
                    // A missing method or path falls back to "", so a bare "GET" request line has
                    // path "" and gets 404.
                    String method = (String) CollectionsKt.getOrNull(splitLine, 0);
                    String str = "";
                    if (method == null) {
                        method = str;
                    }
                    String path = (String) CollectionsKt.getOrNull(splitLine, 1);
                    if (path != null) {
                        str = path;
                    }
                    OutputStream output = connection.getOutputStream();
                    // Any method other than GET or HEAD gets 405 with an empty body, before the
                    // path is looked at.
                    if (!CommonUtils.equalsNullable(method, "GET") && !CommonUtils.equalsNullable(method, "HEAD")) {
                        CommonUtils.checkNotNull(output);
                        writeResponse(output, 405, "text/plain", 0L, "");
                    } else if (CommonUtils.equalsNullable(str, "/" + token + "/") || CommonUtils.equalsNullable(str, "/" + token)) {
                        // Content-Length is the UTF-8 byte count, which can exceed the char count
                        // when the title or hint holds non-ASCII text.
                        byte[] bytes = buildPage().getBytes(Charsets.UTF_8);
                        CommonUtils.checkNotNullWithSuffix(bytes, "getBytes(...)");
                        CommonUtils.checkNotNull(output);
                        writeResponse(output, 200, "text/html; charset=utf-8", (long) bytes.length, "");
                        // HEAD gets the same headers and Content-Length but no body.
                        if (CommonUtils.equalsNullable(method, "GET")) {
                            output.write(bytes);
                        }
                    } else if (!CommonUtils.equalsNullable(str, "/" + token + "/" + apkName)) {
                        CommonUtils.checkNotNull(output);
                        writeResponse(output, 404, "text/plain", 0L, "");
                    } else {
                        CommonUtils.checkNotNull(output);
                        // extraHeaders ends with its own CRLF because writeResponse appends only
                        // the blank line after it.
                        writeResponse(output, 200, "application/vnd.android.package-archive", apk.length(), "Content-Disposition: attachment; filename=\"" + apkName + "\"\r\n");
                        if (CommonUtils.equalsNullable(method, "GET")) {
                            FileInputStream fileInputStream = new FileInputStream(apk);
                            try {
                                // On a copy failure the file stream is closed with that error and
                                // the error rethrown so the outer handler closes the connection
                                // too; on success it is closed with null.
                                ComposeHelpers.copyStream(fileInputStream, output, 262144);
                            } catch (Throwable th) {
                                CloseHelper.closeWith(fileInputStream, th);
                                throw th;
                            }
                            CloseHelper.closeWith(fileInputStream, null);
                        }
                    }
                    output.flush();
                }
            } catch (Throwable th) {
                CloseHelper.closeWith(connection, th);
                throw th;
            }
            // Reached only when no throwable escaped; the socket is closed with no pending error.
            CloseHelper.closeWith(connection, null);
            v = Unit.INSTANCE;
        } catch (Throwable t) {
            v = ChatMediaUi.toFailure(t);
        }
        // Whatever was caught went through ChatMediaUi.toFailure; when that yields a Failure, its
        // exception message is logged under the "ShareApp" tag.
        Throwable thm = v instanceof Failure ? ((Failure) v).exception : null;
        if (thm != null) {
            Log.i("ShareApp", "раздача: " + thm.getMessage());
        }
    }

    /**
     * The page's download link is relative, so it resolves to the APK route only when the page was
     * loaded from the trailing-slash URL.
     */
    public final String buildPage() {
        String escapedLabel = escapeHtml(pageTitle);
        String apkName = this.apkName;
        // Integer division truncates to whole MiB: 52,000,000 bytes gives 49, shown as "49 MB".
        long j = this.apk.length() / 1048576;
        String formatCode = this.sha256Hex;
        CommonUtils.checkParameterNotNull(formatCode, "sha256Hex");
        // The first 8 hex chars are uppercased and split 4-4, so a hash starting "3fa9c01b" shows
        // as "3FA9-C01B" above the full hash.
        String hash = StringUtils2.prefix(8, formatCode).toUpperCase(Locale.ROOT);
        StringBuilder r1 = new StringBuilder();
        r1.append(StringUtils2.prefix(4, hash));
        r1.append('-');
        r1.append(StringUtils2.suffix(4, hash));
        String escapedFormatCode = escapeHtml(r1.toString());
        StringBuilder sb = new StringBuilder();
        sb.append("<!doctype html><html><head><meta charset=\"utf-8\">\n");
        sb.append("<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>NORA</title>\n");
        sb.append("<style>body{font-family:sans-serif;max-width:32em;margin:2em auto;padding:0 16px;line-height:1.5}\n");
        sb.append("a.b{display:inline-block;padding:.8em 1.4em;background:#2b6cff;color:#fff;border-radius:8px;text-decoration:none}\n");
        sb.append("code{word-break:break-all}</style></head><body>\n");
        sb.append("<h2>").append(escapedLabel).append("</h2>\n");
        sb.append("<p><a class=\"b\" href=\"").append(apkName).append("\">").append(apkName).append("</a>");
        sb.append(" (").append(j).append(" MB)</p>\n");
        // The full hash goes out unescaped, next to the grouped short form.
        sb.append("<p><b>").append(escapedFormatCode).append("</b><br><code>").append(formatCode).append("</code></p>\n");
        sb.append("<p>").append(escapeHtml(pageHint)).append("</p>");
        sb.append("</body></html>");
        return sb.toString();
    }

    /**
     * Writes only the status line and headers in ISO-8859-1; the caller writes any body and
     * flushes.
     */
    public static void writeResponse(OutputStream out, int status, String contentType, long contentLength, String extraHeaders) throws IOException {
        // Any status other than 200 or 404 is labelled Method Not Allowed, matching 405, the only
        // other status handleClient sends.
        String statusText = status != 200 ? status != 404 ? "Method Not Allowed" : "Not Found" : "OK";
        StringBuilder r1 = new StringBuilder("HTTP/1.1 ").append(status);
        r1.append(' ').append(statusText);
        r1.append("\r\nContent-Type: ").append(contentType);
        r1.append("\r\nContent-Length: ").append(contentLength);
        // The header block ends with Connection: close, then extraHeaders, then a lone CRLF
        // closing the headers; with empty extraHeaders it ends "close\r\n\r\n".
        String resp = ChannelKeysKt.concat(r1, "\r\nCache-Control: no-store\r\nConnection: close\r\n", extraHeaders,
                "\r\n");
        byte[] respBytes = resp.getBytes(Charsets.ISO_8859_1);
        CommonUtils.checkNotNullWithSuffix(respBytes, "getBytes(...)");
        out.write(respBytes);
    }

    public static String escapeHtml(String str) {
        // Ampersands are replaced first, since doing it later would turn the "&lt;" just produced
        // into "&amp;lt;"; quotes are left unchanged.
        return StringUtils.replace(StringUtils.replace(StringUtils.replace(str, "&", "&amp;"), "<", "&lt;"), ">", "&gt;");
    }

}
