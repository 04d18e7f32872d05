package app.authapi;

/**
 * The client a Firebase Auth API call is run with (Play services' Api.Client).
 */
public interface AuthApiClient {
}
