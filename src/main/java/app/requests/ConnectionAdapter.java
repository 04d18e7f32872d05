package app.requests;

/**
 * The client a Firebase Auth account call is run with (Play services' Api.Client).
 */
public interface ConnectionAdapter {
}
