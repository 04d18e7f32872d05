package app.telemetry;

/**
 * The client builder of the two telemetry APIs (Play services' Api.AbstractClientBuilder): kind 0
 * builds the notification telemetry client, kind 1 the telemetry client.
 */
public final class TelemetryClientBuilder {
    public TelemetryClientBuilder(int kind) {
    }
}
