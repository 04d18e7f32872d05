package app.check;

/**
 * Play services' TelemetryLoggingOptions: the API name the client telemetry is logged under.
 */
public final class TelemetryOptions {
    public final String api;

    public TelemetryOptions(String api) {
        this.api = api;
    }
}
