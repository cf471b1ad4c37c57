package tasks;

import app.share.ShareServer;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * The APK share's accept loop: each connection is counted and answered on the server's pool; the
 * loop ends when the socket is closed by ShareServer.stop(). kind selects the loop (14: the share).
 */
public final class AcceptRunnable implements Runnable {
    public final int kind;
    public final ServerSocket socket;
    public final ShareServer owner;

    public AcceptRunnable(int kind, ServerSocket socket, ShareServer owner) {
        this.kind = kind;
        this.socket = socket;
        this.owner = owner;
    }

    @Override
    public void run() {
        while (!socket.isClosed()) {
            Socket connection;
            try {
                connection = socket.accept();
            } catch (IOException e) {
                return;
            }
            owner.connections.incrementAndGet();
            owner.pool.execute(() -> owner.handleClient(connection));
        }
    }
}
