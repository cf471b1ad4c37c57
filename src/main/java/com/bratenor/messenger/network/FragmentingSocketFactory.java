/*
 * Supplies sockets whose first bulk write is split in two, for any client that accepts a javax.net
 * SocketFactory. Each create method builds a FragmentingSocket through newSocket, which shares the
 * factory's one SecureRandom, then binds and connects as requested. The no-argument form returns
 * the socket unconnected, for the caller to connect. When bind or connect fails, the socket is
 * closed and the original IOException is rethrown.
 */
package com.bratenor.messenger.network;

import app.util3.CommonUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.security.SecureRandom;

import javax.net.SocketFactory;

public final class FragmentingSocketFactory extends SocketFactory {
    public static final int $stable = 8;
    /**
     * One generator serves every socket this factory makes and picks their split offsets.
     */
    private final SecureRandom rng = new SecureRandom();

    public Socket createSocket() throws SocketException {
        return newSocket();
    }

    /**
     * Connects without a timeout argument, so it waits as long as a plain Socket.connect does.
     */
    public Socket createSocket(String host, int port) throws IOException {
        CommonUtils.checkParameterNotNull(host, "host");
        Socket socket = newSocket();
        try {
            socket.connect(new InetSocketAddress(host, port));
        } catch (IOException e) {
            throw closeAfterFailure(socket, e);
        }
        return socket;
    }

    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        CommonUtils.checkParameterNotNull(host, "host");
        CommonUtils.checkParameterNotNull(localHost, "localHost");
        Socket socket = newSocket();
        try {
            // Binding has to come before connect; a local port of zero lets the system choose one.
            socket.bind(new InetSocketAddress(localHost, localPort));
            socket.connect(new InetSocketAddress(host, port));
        } catch (IOException e) {
            throw closeAfterFailure(socket, e);
        }
        return socket;
    }

    public Socket createSocket(InetAddress host, int port) throws IOException {
        CommonUtils.checkParameterNotNull(host, "host");
        Socket socket = newSocket();
        try {
            socket.connect(new InetSocketAddress(host, port));
        } catch (IOException e) {
            throw closeAfterFailure(socket, e);
        }
        return socket;
    }

    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        CommonUtils.checkParameterNotNull(address, "address");
        CommonUtils.checkParameterNotNull(localAddress, "localAddress");
        Socket socket = newSocket();
        try {
            socket.bind(new InetSocketAddress(localAddress, localPort));
            socket.connect(new InetSocketAddress(address, port));
        } catch (IOException e) {
            throw closeAfterFailure(socket, e);
        }
        return socket;
    }

    /**
     * Returns the exception instead of throwing it, so callers write throw closeAfterFailure(...).
     * A failure while closing is kept as a suppressed exception, so the connect error is not
     * hidden.
     */
    private static IOException closeAfterFailure(Socket socket, IOException e) {
        try {
            socket.close();
        } catch (IOException closeError) {
            e.addSuppressed(closeError);
        }
        return e;
    }

    private final Socket newSocket() throws SocketException {
        Socket fragmentingSocket = new FragmentingSocket(this.rng);
        // Turning off Nagle's algorithm lets the split head go out without waiting to be coalesced
        // with the tail.
        fragmentingSocket.setTcpNoDelay(true);
        return fragmentingSocket;
    }
}
