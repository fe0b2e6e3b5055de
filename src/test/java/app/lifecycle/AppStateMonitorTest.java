/*
 * Robolectric tests of AppStateMonitor.setBackground against one registered session backed by a
 * WebView. A registered monitor with a listener must send setState with backgrounded or
 * foregrounded to the session's page. It must also cancel the timeout when going to the background
 * and start a fresh one on return. An unregistered monitor must only update its background flag.
 */
package app.lifecycle;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.webkit.WebView;

import app.ad.AdSession;
import app.session.SessionTimer;
import app.state.SessionState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStateMonitorTest {
    private WebView view;

    @Before
    public void setUp() {
        view = new WebView(RuntimeEnvironment.getApplication());
        // A fresh registry keeps sessions left over from other tests out of the lookup.
        SessionRegistry.instance = new SessionRegistry();
        SessionRegistry.instance.add(new AdSession("s1", new SessionState("s1", view)));
    }

    @Test
    public void registeredMonitorTellsSessionsAndCancelsThenRestartsTimer() {
        AppStateMonitor monitor = new AppStateMonitor();
        monitor.registered = true;
        monitor.listener = new StateReceiver();
        SessionTimer.start();
        // Keeps the first handler so the test can check that its pending timeout was removed, not
        // just that the field was cleared.
        Handler old = SessionTimer.timerHandler;

        AppStateMonitor.setBackground(monitor, true);
        assertEquals("setState(\"backgrounded\")", shadowOf(view).getLastEvaluatedJavascript());
        assertNull(SessionTimer.timerHandler);
        assertFalse(old.hasCallbacks(SessionTimer.timeoutTask));

        AppStateMonitor.setBackground(monitor, false);
        assertEquals("setState(\"foregrounded\")", shadowOf(view).getLastEvaluatedJavascript());
        // A new handler with timeoutTask pending shows that the timer was restarted.
        assertTrue(SessionTimer.timerHandler.hasCallbacks(SessionTimer.timeoutTask));
    }

    @Test
    public void unregisteredMonitorOnlyFlipsFlag() {
        AppStateMonitor monitor = new AppStateMonitor();
        AppStateMonitor.setBackground(monitor, true);
        assertTrue(monitor.background);
        assertNull(shadowOf(view).getLastEvaluatedJavascript());
    }
}
