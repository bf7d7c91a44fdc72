/*
 * Callbacks for starting a Swarm connection and hearing its outcome.
 */
package com.renbevia.login;

public interface IConnectToSwarmWatcher {

    void connectToSwarm(boolean mustRecreate);

    void onSwarmConnected(String sId, boolean mustRecreate);

    void onConnectToSwarmError();
}
