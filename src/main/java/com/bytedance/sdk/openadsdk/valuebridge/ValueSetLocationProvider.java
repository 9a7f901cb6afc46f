/*
 * Moves latitude and longitude between a LocationProvider and key/value form. toSparseArray writes
 * both coordinates under 262001 and 262002, and an instance reads the same keys back from a
 * ValueSet.
 */
package com.bytedance.sdk.openadsdk.valuebridge;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.LocationProvider;

import bridge.ValueSetConverter;

/**
 * A {@link LocationProvider} backed by a {@link ValueSet}.
 */
public class ValueSetLocationProvider implements LocationProvider {

    private ValueSet values;

    public ValueSetLocationProvider(ValueSet valueSet) {
        // A null ValueSet is replaced by ValueSetConverter.EMPTY so the getters never dereference
        // null.
        this.values = valueSet == null ? ValueSetConverter.EMPTY : valueSet;
    }

    public static SparseArray<Object> toSparseArray(LocationProvider locationProvider) {
        if (locationProvider == null) {
            // Returns null, not an empty array, when there is no provider.
            return null;
        }
        ValueSetConverter converter = ValueSetConverter.create();
        converter.putDouble(262001, locationProvider.getLatitude());
        converter.putDouble(262002, locationProvider.getLongitude());
        return converter.build().sparseArray();
    }

    @Override
    public double getLatitude() {
        return values.doubleValue(262001);
    }

    @Override
    public double getLongitude() {
        return values.doubleValue(262002);
    }
}
