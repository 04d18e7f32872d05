package app.check;

/**
 * Play services' TelemetryLoggingOptions: the API name the client telemetry is logged under.
 */
public final class TelemetryOptions {
}
