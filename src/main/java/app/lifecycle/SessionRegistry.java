/*
 * Holds the process-wide list of ad sessions; the instance field can be replaced to start from an
 * empty registry.
 */
package app.lifecycle;

import app.ad.AdSession;

import java.util.ArrayList;
import java.util.Collection;

public final class SessionRegistry {
    public static SessionRegistry instance = new SessionRegistry();

    private final ArrayList<AdSession> sessions = new ArrayList<>();

    public void add(AdSession session) {
        sessions.add(session);
    }

    public Collection<AdSession> getAll() {
        // Returns the live list, not a copy, so later adds appear in it.
        return sessions;
    }
}
