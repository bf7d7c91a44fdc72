/*
 * Singleton holding the one WebSocket client to Swarm. Set the url with setUrl, then call connect.
 * sendOnOpen stamps each packet with a fresh rid, records its listener, and either sends the frame
 * or queues it until the socket opens. Answers arrive on the client's thread. There publishAnswer
 * matches the answer by rid, parses it into the listener's success or error type, and posts the
 * call to the main thread.
 */
package com.renbevia.network.network.socket.types;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renbevia.network.network.socket.OnEventListener;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The one WebSocket connection to Swarm. Requests are JSON frames {"command", "rid", "params"};
 * each answer {"code", "rid", "data"} goes to the listener of the request with that rid.
 */
public final class SwarmSocket {

    private static final SwarmSocket INSTANCE = new SwarmSocket();

    private final Gson gson = new Gson();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Keyed by rid. It is concurrent because sendOnOpen adds entries under the lock, while the
     * socket thread removes them without it.
     */
    private final Map<String, OnEventListener> listeners = new ConcurrentHashMap<>();
    /**
     * Frames waiting for the socket to open. They are read and written only while holding the lock
     * of this object.
     */
    private final List<String> waitingFrames = new ArrayList<>();
    /**
     * Only changed under the lock, so each rid is unique for this process.
     */
    private int lastRid;
    private String url;
    private WebSocketClient client;

    public static SwarmSocket getInstance() {
        return INSTANCE;
    }

    /**
     * connect builds its URI from this value, so setUrl must be called first.
     */
    public SwarmSocket setUrl(String url) {
        this.url = url;
        return this;
    }

    /**
     * Opens a connection to the url unless one is open or opening.
     */
    public synchronized void connect() {
        if (client != null && !client.isClosed()) {
            return;
        }
        // A new client object is built for each connection; a closed client is never reopened.
        client = new WebSocketClient(URI.create(url)) {
            @Override
            public void onOpen(ServerHandshake handshake) {
                // Holding the same lock as sendOnOpen keeps a frame from being added to the queue
                // while it is being flushed and cleared.
                synchronized (SwarmSocket.this) {
                    for (String frame : waitingFrames) {
                        send(frame);
                    }
                    waitingFrames.clear();
                }
            }

            @Override
            public void onMessage(String message) {
                // Runs on the client's thread. Parsing happens here, and only the listener call is
                // moved to the main thread.
                publishAnswer(JsonParser.parseString(message).getAsJsonObject());
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
            }

            @Override
            public void onError(Exception ex) {
            }
        };
        client.connect();
    }

    /**
     * Sends the packet with a new rid at once when the socket is open, else as soon as it opens.
     */
    public synchronized void sendOnOpen(Object packet, OnEventListener listener) {
        // Example: the first packet gets rid "1", the next "2". The rid is stored as text, the
        // same form in which answers are matched.
        String rid = String.valueOf(++lastRid);
        JsonObject frame = gson.toJsonTree(packet).getAsJsonObject();
        frame.addProperty("rid", rid);
        // The listener is registered before the frame leaves, so a fast answer still finds it.
        listeners.put(rid, listener);
        if (client != null && client.isOpen()) {
            client.send(frame.toString());
        } else {
            // Queued frames are sent in the order they were added once onOpen runs.
            waitingFrames.add(frame.toString());
        }
    }

    private void publishAnswer(JsonObject answer) {
        // Removing the listener means each one is answered at most once. Answers with an unknown
        // or already-used rid are dropped.
        OnEventListener listener = listeners.remove(answer.get("rid").getAsString());
        if (listener == null) {
            return;
        }
        // Example: for a listener of class `new OnEventListener<Foo, Bar, Baz>() {}` the arguments
        // are Foo, Bar and Baz. This only works for a direct subclass that names them.
        Type[] types = ((ParameterizedType) listener.getClass().getGenericSuperclass()).getActualTypeArguments();
        boolean success = answer.get("code").getAsInt() == 0;
        // Code 0 parses the whole answer object as the first type argument; any other code parses
        // it as the second. Example: code 5 with the listener above yields a Bar.
        Object parsed = gson.fromJson(answer, types[success ? 0 : 1]);
        // Parsing happens on the socket thread, and only the listener call is posted to the main
        // thread.
        mainHandler.post(() -> {
            if (success) {
                listener.publishEvent(parsed);
            } else {
                listener.publishError(parsed);
            }
        });
    }
}
