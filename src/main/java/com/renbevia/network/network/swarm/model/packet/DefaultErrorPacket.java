package com.renbevia.network.network.swarm.model.packet;

import com.renbevia.network.network.swarm.model.BackendErrorModel;
import com.renbevia.network.network.swarm.model.ResponsePacket;

/**
 * A Swarm answer whose code is not 0.
 */
public class DefaultErrorPacket extends ResponsePacket<BackendErrorModel> {
}
