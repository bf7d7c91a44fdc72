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

/**
 * All work happens in the constructor; callers do not keep the instance.
 */
final class ConnectToSwarmManager {

    ConnectToSwarmManager(final IConnectToSwarmWatcher connectToSwarmWatcher, String lang, final boolean mustRecreate) {

        SessionPacket sessionPacket = new SessionPacket();
        try {
            // On JSONException the packet is sent without params.
            sessionPacket.setParams(new RequestSession(Integer.parseInt(ConfigUtil.get("site_id")), lang, ConfigUtil.get("source")));
        } catch (JSONException e) {
            e.getMessage();
        }

        try {
            // If the URL lookup throws JSONException, connect is skipped.
            SwarmSocket.getInstance().setUrl(ConfigUtil.get("swarm_websocket_url")).connect();
        } catch (JSONException e) {
            e.getMessage();
        }

        // Only the success path calls back; the watcher hears nothing else from this class.
        SwarmSocket.getInstance().sendOnOpen(sessionPacket, new OnEventListener<ResponsePacket<Session>, DefaultErrorPacket, BackendErrorModel>() {
            @Override
            public void publishEvent(ResponsePacket<Session> responsePacket) {
                // Passes the new session id along with the caller's mustRecreate flag.
                connectToSwarmWatcher.onSwarmConnected(responsePacket.getData().getsId(), mustRecreate);
            }
        });
    }
}
