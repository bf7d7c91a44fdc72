/*
 * Process-wide holder for one mutable User. Every caller of getInstance gets the same User object,
 * so a value set in one place is read everywhere. The fields start as null or zero until their
 * setters run.
 */
package com.renbevia.controllers.data;

/**
 * Keeps the signed-in user: the Swarm session, the user id and the auth token.
 */
public final class DataController {

    private static final DataController INSTANCE = new DataController();

    /**
     * The User object is never replaced. Signing in another user means overwriting its fields.
     */
    private final User user = new User();

    public static DataController getInstance() {
        return INSTANCE;
    }

    public User getUser() {
        return user;
    }

    public static final class User {
        private String sessionId;
        /**
         * Stays 0 until setUserId is called.
         */
        private long userId;
        private String userAuthToken;

        public String getSessionId() {
            return sessionId;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }

        public long getUserId() {
            return userId;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public String getUserAuthToken() {
            return userAuthToken;
        }

        public void setUserAuthToken(String userAuthToken) {
            this.userAuthToken = userAuthToken;
        }
    }
}
