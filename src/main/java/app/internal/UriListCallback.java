/*
 * Receives a list of Uris or an error message; both methods may throw RemoteException, so callers
 * must handle it.
 */
package app.internal;

import android.net.Uri;
import android.os.RemoteException;

import java.util.List;

public interface UriListCallback {
    void onSuccess(List<Uri> uris) throws RemoteException;

    void onError(String message) throws RemoteException;
}
