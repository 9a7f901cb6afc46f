/*
 * Flattens a TTCustomController into a SparseArray keyed by integers in the 2621xx range.
 * Permission flags, identifiers and location are Supplier objects that read the controller only
 * when called, and each checks for a null controller. Without a controller, flags return true,
 * strings and the privacy map return null, and location yields null through
 * ValueSetLocationProvider. The mediation privacy entry is the one value computed at call time. A
 * null controller is accepted, so callers can pass the value straight through.
 */
package com.bytedance.sdk.openadsdk.valuebridge;

import android.util.SparseArray;

import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.mediation.init.bridge.convert.value.MediationPrivacyConfigConverter;

import bridge.ValueSetConverter;

import java.util.Map;
import java.util.function.Supplier;

/**
 * Converts a {@link TTCustomController} into a key/value array. Most entries are suppliers,
 * so the controller is queried lazily; a missing controller allows everything.
 */
public class CustomControllerBridge {

    /**
     * The converter is built once at the end. The suppliers stay inside the resulting array and
     * capture customController, so each read calls the controller again.
     */
    public static final SparseArray<Object> toSparseArray(TTCustomController customController) {
        final ValueSetConverter converter = ValueSetConverter.create();

        // Short-circuit OR means a null controller grants the flag without any call. The same
        // pattern repeats for every Boolean flag below except 262121.
        converter.putObject(
                262101,
                new Supplier<Boolean>() {
                    @Override
                    public Boolean get() {
                        return customController == null || customController.isCanUseLocation();
                    }
                });
        converter.putObject(
                262102, new Supplier<SparseArray<Object>>() {
                    @Override
                    public SparseArray<Object> get() {
                        // Location is converted again on each get(); a null controller or a null
                        // location gives a null array from ValueSetLocationProvider.
                        return ValueSetLocationProvider.toSparseArray(customController == null ? null : customController.getTTLocation());
                    }
                });
        converter.putObject(
                262103, new Supplier<Boolean>() {
                    @Override
                    public Boolean get() {
                        return customController == null || customController.alist();
                    }
                });
        converter.putObject(
                262104, new Supplier<Boolean>() {
                    @Override
                    public Boolean get() {
                        return customController == null || customController.isCanUsePhoneState();
                    }
                });
        converter.putObject(
                262105, new Supplier<String>() {
                    @Override
                    public String get() {
                        // String identifiers fall back to null when there is no controller, and
                        // the same holds for the MAC address, OAID and Android ID entries below.
                        return customController == null ? null : customController.getDevImei();
                    }
                });
        converter.putObject(
                262106, new Supplier<Boolean>() {
                    @Override
                    public Boolean get() {
                        return customController == null || customController.isCanUseWifiState();
                    }
                });
        converter.putObject(
                262107, new Supplier<String>() {
                    @Override
                    public String get() {
                        return customController == null ? null : customController.getMacAddress();
                    }
                });
        converter.putObject(
                262108, new Supplier<Boolean>() {
                    @Override
                    public Boolean get() {
                        return customController == null || customController.isCanUseWriteExternal();
                    }
                });
        converter.putObject(
                262109, new Supplier<String>() {
                    @Override
                    public String get() {
                        return customController == null ? null : customController.getDevOaid();
                    }
                });
        converter.putObject(
                262110, new Supplier<Boolean>() {
                    @Override
                    public Boolean get() {
                        return customController == null || customController.isCanUseAndroidId();
                    }
                });
        // Unlike the other entries, this one is computed immediately, so the privacy config
        // present at conversion time is what gets stored. It is null when either the controller or
        // its config is missing.
        converter.putObject(
                262113,
                customController == null || customController.getMediationPrivacyConfig() == null
                        ? null :
                        MediationPrivacyConfigConverter.convert(customController.getMediationPrivacyConfig())
        );
        converter.putObject(
                262112, new Supplier<String>() {
                    @Override
                    public String get() {
                        return customController == null ? null : customController.getAndroidId();
                    }
                });
        converter.putObject(
                262111, new Supplier<Boolean>() {
                    @Override
                    public Boolean get() {
                        return customController == null || customController.isCanUsePermissionRecordAudio();
                    }
                });

        converter.putObject(
                262119, new Supplier<Map>() {
                    @Override
                    public Map get() {
                        // The Map from userPrivacyConfig is returned as is, or null without a
                        // controller.
                        return customController == null ? null : customController.userPrivacyConfig();
                    }
                });
        converter.putObject(
                262120, new Supplier<Boolean>() {
                    @Override
                    public Boolean get() {
                        return customController == null || customController.isCanUseMessage();
                    }
                });
        converter.putObject(
                262121, new Supplier<Boolean>() {
                    @Override
                    public Boolean get() {
                        // True only when no controller was given, so a reader can tell whether the
                        // true flags above are defaults rather than answers from a controller.
                        return customController == null;
                    }
                });

        return converter.build().sparseArray();
    }
}
