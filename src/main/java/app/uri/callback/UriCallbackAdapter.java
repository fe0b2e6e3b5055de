/*
 * Adapts a single-result async callback to a list callback: a Uri result arrives as a one-element
 * list, a failure as an error string, and remote exceptions are only logged.
 */
package app.uri.callback;

import android.net.Uri;
import android.os.RemoteException;

import app.common.util.LogUtil;
import app.internal.AsyncCallback;
import app.internal.UriListCallback;

import java.util.Collections;

import javax.annotation.Nonnull;

public final class UriCallbackAdapter implements AsyncCallback {
    public final UriListCallback callback;

    @Override
    public final void onFailure(Throwable th) {
        try {
            // A null message becomes the text "null".
            String message = String.valueOf(th.getMessage());
            callback.onError("Internal error: " + message);
        } catch (RemoteException e) {
            LogUtil.logError("", e);
        }
    }

    public UriCallbackAdapter(UriListCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onSuccess(@Nonnull Object t) {
        // A non-Uri result throws ClassCastException here, outside the try.
        Uri uri = (Uri) t;
        try {
            this.callback.onSuccess(Collections.singletonList(uri));
        } catch (RemoteException e) {
            LogUtil.logError("", e);
        }
    }
}
