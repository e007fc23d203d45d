/*
 * Wraps an OkHttp WebSocket and moves all of its callbacks onto the main thread through one
 * Handler. connect creates a socket and remembers it as the current one. Every callback checks
 * that its socket is still current and that disconnect has not been called, so events from a
 * replaced or closed socket are dropped. On close or failure it reports onClose and, if the
 * builder asked for reconnects, schedules connect again after RECONNECT_DELAY. disconnect cancels
 * any pending reconnect and closes the socket. The builder needs client and wsUrl set before
 * build, and connect needs both to be non-null.
 */
package com.solrino.zebra.widget.socket;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * A WebSocket connection whose listener is called on the main thread. When asked to, it
 * connects again 3 s after the connection closes or fails, until disconnect is called.
 */
public class SocketClient {

    /**
     * In milliseconds: a failure at time t gives a new connect at t+3000 unless disconnect runs
     * first.
     */
    private static final long RECONNECT_DELAY = 3000;

    private final OkHttpClient client;
    private final boolean needReconnect;
    private final String wsUrl;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One shared Runnable, so removeCallbacks in disconnect can cancel exactly the pending
     * reconnect.
     */
    private final Runnable reconnect = this::connect;
    private SocketListener listener;
    private WebSocket webSocket;
    /**
     * Cleared by connect and set by disconnect; read only inside main-thread posts.
     */
    private boolean disconnected;

    private SocketClient(SocketClientBuilder builder) {
        client = builder.client;
        needReconnect = builder.needReconnect;
        wsUrl = builder.wsUrl;
    }

    public interface SocketListener {
        void onMessage(String message);

        default void onConnected(String message) {
        }

        default void onClose(String error) {
        }
    }

    public static class SocketClientBuilder {
        private OkHttpClient client;
        private boolean needReconnect;
        private String wsUrl;

        public SocketClientBuilder(Context context) {
        }

        public SocketClientBuilder client(OkHttpClient client) {
            this.client = client;
            return this;
        }

        public SocketClientBuilder needReconnect(boolean needReconnect) {
            this.needReconnect = needReconnect;
            return this;
        }

        public SocketClientBuilder wsUrl(String wsUrl) {
            this.wsUrl = wsUrl;
            return this;
        }

        public SocketClient build() {
            return new SocketClient(this);
        }
    }

    public void setSocketListener(SocketListener listener) {
        this.listener = listener;
    }

    public void connect() {
        disconnected = false;
        // Replacing webSocket here is what makes later events from the previous socket fail the
        // identity check in deliver.
        webSocket = client.newWebSocket(new Request.Builder().url(wsUrl).build(), new WebSocketListener() {
            @Override
            public void onOpen(WebSocket socket, Response response) {
                // response.message() is the HTTP status text of the upgrade response.
                deliver(socket, () -> listener.onConnected(response.message()));
            }

            @Override
            public void onMessage(WebSocket socket, String text) {
                deliver(socket, () -> listener.onMessage(text));
            }

            @Override
            public void onClosed(WebSocket socket, int code, String reason) {
                closed(socket, reason);
            }

            @Override
            public void onFailure(WebSocket socket, Throwable t, Response response) {
                // A failure with no message is reported as the string "null".
                closed(socket, String.valueOf(t.getMessage()));
            }
        });
    }

    /**
     * Runs a callback on the main thread, unless this connection was replaced or disconnected
     * in the meantime.
     */
    private void deliver(WebSocket socket, Runnable callback) {
        handler.post(() -> {
            // The check runs when the post executes, not when the event arrives, so a disconnect
            // made in the meantime still suppresses the callback.
            if (socket == webSocket && !disconnected && listener != null) {
                callback.run();
            }
        });
    }

    /**
     * Handles both a normal close and a failure.
     */
    private void closed(WebSocket socket, String reason) {
        deliver(socket, () -> listener.onClose(reason));
        // Posted after deliver's post, so the listener's onClose runs before the reconnect is
        // scheduled.
        handler.post(() -> {
            // The same identity and disconnect checks keep a stale socket from scheduling a second
            // reconnect loop.
            if (socket == webSocket && !disconnected && needReconnect) {
                handler.postDelayed(reconnect, RECONNECT_DELAY);
            }
        });
    }

    public boolean send(String text) {
        // Returns false before the first connect; after that, the result is whatever the current
        // socket's send returns.
        return webSocket != null && webSocket.send(text);
    }

    public void disconnect() {
        // Set before the close so that the onClosed this close triggers neither reports nor
        // reconnects.
        disconnected = true;
        // Cancels a reconnect already waiting out its delay.
        handler.removeCallbacks(reconnect);
        if (webSocket != null) {
            // 1000 is the WebSocket normal-closure code.
            webSocket.close(1000, "disconnect");
        }
    }
}
