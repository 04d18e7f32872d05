package app.common;

import feature.ApiFeature;

/**
 * Play services' Feature as a service reports it in its connection info
 * (app.check.ConnectionResponse).
 */
public final class ServiceFeature extends ApiFeature {
    public ServiceFeature(String name, long version) {
        super(name, version);
    }
}
