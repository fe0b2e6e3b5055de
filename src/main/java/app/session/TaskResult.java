/*
 * Interface with no methods for a task's result holder, implemented by ResultHolder.
 */
package app.session;

public interface TaskResult {
}
