/*
 * Callback for an asynchronous operation that ends with either a result of any type or a
 * throwable.
 */
package app.internal;

public interface AsyncCallback {
    void onSuccess(Object result);

    void onFailure(Throwable t);
}
