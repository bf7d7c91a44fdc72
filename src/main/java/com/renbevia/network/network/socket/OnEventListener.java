package com.renbevia.network.network.socket;

/**
 * Receives the answer to one Swarm request on the main thread. SwarmSocket reads T and E from the
 * type arguments of the listener's class, so a listener is a direct subclass that names them.
 */
public abstract class OnEventListener<T, E, B> {

    /**
     * The answer had code 0.
     */
    public abstract void publishEvent(T event);

    /**
     * The answer had another code; ignored unless overridden.
     */
    public void publishError(E error) {
    }
}
