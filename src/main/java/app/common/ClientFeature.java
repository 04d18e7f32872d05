package app.common;

import feature.ApiFeature;

/**
 * Play services' Feature for the client telemetry services (app.dispatch.TelemetryKeys).
 */
public final class ClientFeature extends ApiFeature {
    public ClientFeature(String name, long version) {
        super(name, version);
    }
}
