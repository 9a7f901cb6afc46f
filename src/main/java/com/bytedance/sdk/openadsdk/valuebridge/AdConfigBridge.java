/*
 * Flattens an AdConfig into a SparseArray keyed by fixed integers in the 261xxx range, using
 * ValueSetConverter to collect the entries and build the array. Plain fields are copied at call
 * time. Nested objects are converted by CustomControllerBridge or MediationConfigConverter. A few
 * values are wrapped in Supplier objects, so they are read from the config only when the supplier
 * is called.
 */
package com.bytedance.sdk.openadsdk.valuebridge;

import android.util.SparseArray;

import com.bytedance.sdk.openadsdk.AdConfig;
import com.bytedance.sdk.openadsdk.mediation.init.bridge.convert.value.MediationConfigConverter;

import bridge.ValueSetConverter;

import java.util.Map;
import java.util.function.Supplier;

/**
 * Converts an {@link AdConfig} into a key/value array.
 */
public class AdConfigBridge {

    /**
     * A null config gives a new empty array instead of null, so callers receive an array in that
     * case.
     */
    public static SparseArray<Object> toSparseArray(final AdConfig adConfig) {
        if (adConfig == null) {
            return new SparseArray<>();
        }
        ValueSetConverter converter = ValueSetConverter.create();
        converter.putString(261001, adConfig.getAppId());
        converter.putString(261002, adConfig.getAppName());
        converter.putBoolean(261003, adConfig.isPaid());
        converter.putString(261004, adConfig.getKeywords());
        converter.putString(261005, adConfig.getData());
        converter.putInt(261006, adConfig.getTitleBarTheme());
        converter.putBoolean(261007, adConfig.isAllowShowNotify());
        converter.putBoolean(261008, adConfig.isDebug());
        converter.putObject(261009, adConfig.getDirectDownloadNetworkType());
        converter.putBoolean(261011, adConfig.isSupportMultiProcess());
        // CustomControllerBridge handles a null controller itself, so no check is needed here, and
        // its result is stored as a nested array.
        converter.putObject(261012, CustomControllerBridge.toSparseArray(adConfig.getCustomController()));
        // Each of these suppliers captures adConfig and calls its getter every time get() runs, so
        // the value reflects the config when the entry is read, not when it is converted.
        converter.putObject(261013, new Supplier<Integer>() {
            @Override
            public Integer get() {
                return adConfig.getPluginUpdateConfig();
            }
        });
        converter.putObject(261014, new Supplier<Integer>() {
            @Override
            public Integer get() {
                return adConfig.getAgeGroup();
            }
        });
        converter.putObject(261015, new Supplier<Integer>() {
            @Override
            public Integer get() {
                return adConfig.getThemeStatus();
            }
        });
        // Only a non-null mediation config is converted; otherwise the key is stored with null.
        converter.putObject(261016, adConfig.getMediationConfig() == null ? null : MediationConfigConverter.convert(adConfig.getMediationConfig()));
        converter.putBoolean(261017, adConfig.isUseMediation());
        converter.putObject(261018, new Supplier<Map<String, Object>>() {
            @Override
            public Map<String, Object> get() {
                return adConfig.getInitExtra();
            }
        });


        return converter.build().sparseArray();
    }
}
