// Stand-in for the PieSocket channels SDK's configuration error (PieSocketException), thrown when
// the cluster id or API key is missing.
package errors;

public final class ConfigException extends RuntimeException {

    public ConfigException(String message) {
        super(message);
    }
}
