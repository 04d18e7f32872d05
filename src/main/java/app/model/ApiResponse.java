package app.model;

/**
 * A server reply handed to a response listener; message is the reply body.
 */
public final class ApiResponse {

    public String message;

}
