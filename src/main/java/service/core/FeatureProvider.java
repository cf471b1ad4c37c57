/*
 * Implemented by types that can report an array of Feature values.
 */
package service.core;

import com.google.android.gms.common.Feature;

public interface FeatureProvider {
    Feature[] getFeatures();
}
