package feature;

import com.google.android.gms.common.Feature;

/**
 * Play services' Feature as a client lists the features of its API: a name and a version.
 */
public class ApiFeature extends Feature {
    public ApiFeature(String name, long version) {
        super(name, version);
    }
}
