/*
 * Listener for AppStateMonitor state changes that declares no members of its own.
 */
package app.lifecycle;

public final class StateReceiver implements AppStateMonitor.StateListener {
}
