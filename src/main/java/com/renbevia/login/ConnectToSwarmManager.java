/*
 * Opens a session on the shared swarm socket as a side effect of construction. It builds a session
 * request from the configured site id and source plus the given language, then points the socket
 * singleton at the configured URL and connects it. It queues the request with a listener that
 * returns the new session id and the mustRecreate flag to the watcher. A config error in either of
 * the first two steps reports onConnectToSwarmError and stops before anything is sent.
 */
package com.renbevia.login;

import com.renbevia.config.ConfigUtil;
import com.renbevia.network.network.socket.OnEventListener;
import com.renbevia.network.network.socket.types.SwarmSocket;
import com.renbevia.network.network.swarm.model.BackendErrorModel;
import com.renbevia.network.network.swarm.model.ResponsePacket;
import com.renbevia.network.network.swarm.model.packet.DefaultErrorPacket;
import com.renbevia.network.network.swarm.model.session.RequestSession;
import com.renbevia.network.network.swarm.model.session.Session;
import com.renbevia.network.network.swarm.model.session.SessionPacket;

import org.json.JSONException;

final class ConnectToSwarmManager {

    /**
     * The object keeps no state; creating it is what starts the connection.
     */
    ConnectToSwarmManager(final IConnectToSwarmWatcher connectToSwarmWatcher, String lang, final boolean mustRecreate) {

        SessionPacket sessionPacket = new SessionPacket();
        try {
            // On JSONException no session is asked for and the watcher hears of it.
            sessionPacket.setParams(new RequestSession(Integer.parseInt(ConfigUtil.get("site_id")), lang, ConfigUtil.get("source")));
        } catch (JSONException e) {
            e.getMessage();
            connectToSwarmWatcher.onConnectToSwarmError();
            return;
        }

        try {
            // If the URL lookup throws JSONException, nothing is sent and the watcher hears of it.
            SwarmSocket.getInstance().setUrl(ConfigUtil.get("swarm_websocket_url")).connect();
        } catch (JSONException e) {
            e.getMessage();
            connectToSwarmWatcher.onConnectToSwarmError();
            return;
        }

        // Only publishEvent is overridden in this listener, so the watcher hears from here only
        // about a successful session response.
        SwarmSocket.getInstance().sendOnOpen(sessionPacket, new OnEventListener<ResponsePacket<Session>, DefaultErrorPacket, BackendErrorModel>() {
            @Override
            public void publishEvent(ResponsePacket<Session> responsePacket) {
                // mustRecreate is returned unchanged, so the watcher can pass it on to the later
                // step.
                connectToSwarmWatcher.onSwarmConnected(responsePacket.getData().getsId(), mustRecreate);
            }
        });
    }
}
