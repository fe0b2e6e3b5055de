/*
 * Robolectric test of UriCallbackAdapter wrapping a UriListCallback. A single Uri result must
 * reach the callback as a one-element list, and a failure must arrive as "Internal error: " plus
 * the throwable's message. A RemoteException thrown by the callback must be logged at error level
 * instead of escaping.
 */
package app.uri.callback;

import static org.junit.Assert.*;

import android.net.Uri;
import android.os.RemoteException;
import android.util.Log;

import app.internal.UriListCallback;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UriCallbackAdapterTest {
    /**
     * Records what the adapter delivers, or throws RemoteException from both methods once fail is
     * set.
     */
    static class Recorder implements UriListCallback {
        List<Uri> uris;
        String error;
        boolean fail;

        public void onSuccess(List<Uri> uris) throws RemoteException {
            if (fail) throw new RemoteException("gone");
            this.uris = uris;
        }

        public void onError(String message) throws RemoteException {
            if (fail) throw new RemoteException("gone");
            error = message;
        }
    }

    @Test
    public void passesResultsAndLogsCallbackFailures() {
        Recorder recorder = new Recorder();
        UriCallbackAdapter adapter = new UriCallbackAdapter(recorder);
        Uri uri = Uri.parse("content://x/1");
        adapter.onSuccess(uri);
        assertEquals(Collections.singletonList(uri), recorder.uris);
        adapter.onFailure(new Exception("boom"));
        assertEquals("Internal error: boom", recorder.error);

        recorder.fail = true;
        // With fail set, the RemoteException must not escape the adapter; if it did, the test
        // would end here with an error.
        adapter.onFailure(new Exception("boom"));
        assertTrue(ShadowLog.getLogs().stream()
                .anyMatch(l -> l.type == Log.ERROR && l.throwable instanceof RemoteException));
    }
}
