/*
 * Interface with no methods; TaskCallbackHolder implements it and sets itself as each task's
 * listener.
 */
package app.session;

public interface TaskListener {
}
