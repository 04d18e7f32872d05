// Stand-in for Firebase Auth's internals: the client a Firebase Auth API call is run with (Play
// services' Api.Client).
package app.authapi;

public interface AuthApiClient {
}
