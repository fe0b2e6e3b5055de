/*
 * Pairs a session id with the SessionState that holds the session's view.
 */
package app.ad;

import app.state.SessionState;

public final class AdSession {
    public String id;
    public SessionState state;

    public AdSession(String id, SessionState state) {
        this.id = id;
        this.state = state;
    }
}
