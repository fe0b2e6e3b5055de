package app.clipart;

/**
 * Declares no members, so implementing it adds nothing.
 */
public interface ClipartListener{


}
