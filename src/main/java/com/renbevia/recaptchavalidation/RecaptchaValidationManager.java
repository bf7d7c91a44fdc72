/*
 * Sends a validate_recaptcha command for a session id over the SwarmSocket instance and reports
 * the reply to a watcher. A success packet becomes onRecaptchaValidated, and an error packet
 * becomes onRecaptchaValidationError carrying the backend's message.
 */
package com.renbevia.recaptchavalidation;

import com.google.gson.annotations.SerializedName;
import com.renbevia.network.network.socket.OnEventListener;
import com.renbevia.network.network.socket.types.SwarmSocket;
import com.renbevia.network.network.swarm.model.BackendErrorModel;
import com.renbevia.network.network.swarm.model.ResponsePacket;
import com.renbevia.network.network.swarm.model.packet.DefaultErrorPacket;

import java.util.Collections;
import java.util.Map;

public final class RecaptchaValidationManager {

    /**
     * Asks Swarm to validate reCAPTCHA for the session sId; the watcher hears the outcome.
     */
    public static void recaptchaCall(String sId, final IValidateRecaptchaWatcher watcher) {
        // The packet and its listener are passed together, and each reply for this request comes
        // back through the listener.
        SwarmSocket.getInstance().sendOnOpen(new RecaptchaPacket(sId), new OnEventListener<ResponsePacket<Object>, DefaultErrorPacket, BackendErrorModel>() {
            @Override
            public void publishEvent(ResponsePacket<Object> responsePacket) {
                // The payload is ignored: reaching publishEvent alone counts as validated.
                watcher.onRecaptchaValidated();
            }

            @Override
            public void publishError(DefaultErrorPacket errorPacket) {
                watcher.onRecaptchaValidationError(errorPacket.getData().getMessage());
            }
        });
    }

    private static final class RecaptchaPacket {
        @SerializedName("command")
        private final String command = "validate_recaptcha";

        @SerializedName("params")
        private final Map<String, String> params;

        RecaptchaPacket(String sId) {
            // A single-entry immutable map, so params serialize as one sid key.
            params = Collections.singletonMap("sid", sId);
        }
    }
}
