package service.core;

import features.ApiFeature;

public interface FeatureProvider {
    ApiFeature[] getFeatures();
}
