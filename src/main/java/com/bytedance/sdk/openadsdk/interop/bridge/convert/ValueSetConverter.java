/*
 * Converts values between the Function/SparseArray form and the Bridge/ValueSet/Result form, in
 * both directions. toValueSet walks every entry, plus extras of an ExtraSparseArray, through
 * putValue, which wraps Functions as FunctionBridge or FunctionSupplier, recurses into nested
 * SparseArrays, defers Suppliers, and converts lists and one level of maps. convertValue applies
 * the same single-value mapping, toInnerValue and wrapBridgeMap map the other way, and class
 * tokens are swapped so that Function.class pairs with Bridge.class and SparseArray.class with
 * ValueSet.class. toResult and toSparseArray move code, message, success and values between a
 * Result and the keys -999900, -999901, -999903 and -999902.
 */
package com.bytedance.sdk.openadsdk.interop.bridge.convert;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.EventListener;
import com.bykv.vk.openvk.api.proto.Result;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.interop.ExtraSparseArray;
import com.bytedance.sdk.openadsdk.interop.bridge.BridgeWrapper;
import com.bytedance.sdk.openadsdk.interop.bridge.EventListenerWrapper;
import com.bytedance.sdk.openadsdk.interop.bridge.FunctionBridge;
import com.bytedance.sdk.openadsdk.interop.bridge.FunctionSupplier;
import com.bytedance.sdk.openadsdk.interop.bridge.ValueSetWrapper;

import support.ResultBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.LongSupplier;
import java.util.function.Supplier;

/**
 * SparseArray与ValueSet（Result）之间的相互转换
 */
public class ValueSetConverter {

    /**
     * Returns null for a null event; an empty event yields whatever the builder produces with no
     * entries.
     */
    public static ValueSet toValueSet(SparseArray<Object> event) {
        if (event == null) return null;
        bridge.ValueSetConverter builder = bridge.ValueSetConverter.create();
        for (int i = 0; i < event.size(); i++) {
            int key = event.keyAt(i);
            Object value = event.get(key);
            putValue(builder, key, value);
        }

        // 附加的键值也一并写入
        if (event instanceof ExtraSparseArray) {
            SparseArray extras = ((ExtraSparseArray) event).getExtras();
            if (extras != null && extras.size() > 0) {
                for (int i = 0; i < extras.size(); i++) {
                    int key = extras.keyAt(i);
                    Object value = extras.get(key);
                    putValue(builder, key, value);
                }
            }
        }
        return builder.build();
    }

    public static Result toResult(SparseArray<Object> event) {
        if (event == null) return null;
        ValueSet values = bridge.ValueSetConverter.from(event).build();
        // The nested values come from key -999902 as a SparseArray and go through toValueSet,
        // which returns null when that lookup yields null.
        return ResultBuilder.create()
                .code(values.intValue(-999900))
                .message(values.stringValue(-999901))
                .success(values.booleanValue(-999903))
                .values(toValueSet(values.objectValue(-999902, SparseArray.class)))
                .build();
    }

    /**
     * Branch order matters: a value that is both a Function and a Supplier or List is handled only
     * as a Function.
     */
    private static void putValue(bridge.ValueSetConverter builder, int key, Object value) {
        if (value instanceof Function) {
            // 区分LongSupplier与普通Function
            if ((value instanceof LongSupplier) && ((LongSupplier) value).getAsLong() == -99999981) {
                builder.put(key, new FunctionSupplier((Function) value));
            } else {
                builder.put(key, new FunctionBridge((Function) value));
            }
        } else if (value instanceof SparseArray) {
            // A nested SparseArray under key -99999979 becomes a Result through toResult; under
            // any other key it becomes a ValueSet.
            if (key == -99999979) {
                // 该键对应的是Result
                builder.put(key, toResult((SparseArray<Object>) value));
            } else {
                builder.put(key, toValueSet((SparseArray<Object>) value));
            }
        } else if (value instanceof Supplier && !(value instanceof Function) && !(value instanceof ValueSet)) {
            // 既不是Function也不是ValueSet的Supplier，取值时再做转换
            builder.put(key, new Supplier<Object>() {
                @Override
                public Object get() {
                    return convertValue(((Supplier<Object>) value).get());
                }
            });
        } else if (value instanceof List && !((List<?>) value).isEmpty() && ((List<?>) value).get(0) instanceof Function) {
            List<Bridge> list = new ArrayList<>();
            for (Object o : (List<Object>) value) {
                list.add(new FunctionBridge((Function) o));
            }
            builder.put(key, list);
        } else if (value instanceof Map) {
            // 针对扩展有Function的Map, 替换为Bridge
            Object NMap = unwrapFunctionMap(value);
            builder.put(key, NMap);
        } else {
            builder.put(key, value);
        }
    }

    /**
     * 将SDK端使用的Function等类型转换为APP端使用的Bridge等类型
     *
     * @param o 待转换的值
     * @return 转换后的值
     */
    public static Object convertValue(Object o) {
        // Unlike putValue, this has no FunctionSupplier case and no special key, so every Function
        // becomes a FunctionBridge and every SparseArray a ValueSet.
        Object v = o;
        if (v instanceof Function) {
            v = new FunctionBridge((Function) v);
        } else if (v instanceof SparseArray) {
            v = ValueSetConverter.toValueSet((SparseArray<Object>) v);
        } else if (v instanceof List && !((List<?>) v).isEmpty() && ((List<?>) v).get(0) instanceof Function) {
            List bridges = new ArrayList<>();
            for (Object o2 : (List<Object>) v) {
                bridges.add(new FunctionBridge((Function) o2));
            }
            return bridges;
        } else if (v instanceof Map) {
            // 针对扩展有Function的Map, 替换为Bridge
            return unwrapFunctionMap(v);
        } else if (v == Function.class) {
            return Bridge.class;
        } else if (v == SparseArray.class) {
            return ValueSet.class;
        }
        return v;
    }

    /**
     * 请求ValueSet
     *
     * @param function 接口
     * @return SparseArray形式的值集合，获取失败时为空集合
     */
    public static SparseArray<Object> requestValueSet(Function<SparseArray<Object>, Object> function) {
        // Never returns null: a null function or a non-SparseArray answer both give a new empty
        // SparseArray.
        if (function == null) return new SparseArray<>();
        SparseArray<Object> event = new SparseArray<>();
        // Sub-id -99999986 with return type SparseArray.class is the same request
        // FunctionBridgeManager.values sends.
        event.put(-99999987, -99999986);
        event.put(-99999985, SparseArray.class);
        Object result = function.apply(event);
        if (result instanceof SparseArray) {
            return (SparseArray<Object>) result;
        }
        return new SparseArray<>();
    }

    /**
     * 将APP端使用的Bridge等类型转换为SDK端使用的Function等类型
     *
     * @param o 待转换的值
     * @return 转换后的值
     */
    public static Object toInnerValue(Object o) {
        // Mirror of convertValue: Bridge becomes BridgeWrapper, ValueSet becomes ValueSetWrapper,
        // and class tokens map back to Function.class and SparseArray.class.
        Object v = o;
        if (v instanceof Bridge) {
            v = new BridgeWrapper((Bridge) v);
        } else if (v instanceof ValueSet) {
            v = new ValueSetWrapper((ValueSet) v);
        } else if (v instanceof List && !((List<?>) v).isEmpty() && ((List<?>) v).get(0) instanceof Bridge) {
            List functions = new ArrayList<>();
            for (Object o2 : (List<Object>) v) {
                functions.add(new BridgeWrapper((Bridge) o2));
            }
            return functions;
        } else if (v instanceof Map) {
            // 针对扩展有Bridge的Map, 替换为Function
            return wrapBridgeMap(v);
        } else if (v == Bridge.class) {
            return Function.class;
        } else if (v == ValueSet.class) {
            return SparseArray.class;
        }
        return v;
    }

    /**
     * Uses the same four keys toResult reads, so a Result converted here and back through toResult
     * keeps its code, message and success flag.
     */
    public static SparseArray<Object> toSparseArray(Result result) {
        if (result == null) return null;
        SparseArray event = new SparseArray();
        event.put(-999900, result.code());
        event.put(-999901, result.message());
        event.put(-999903, result.isSuccess());
        event.put(-999902, new ValueSetWrapper(result.values()));
        return event;
    }

    /**
     * 扩展接口Map中存在Bridge接口，转换为Function, 以便方法调用
     *
     * @param v Map
     * @return 新的Map，第一层中的Bridge转换为Function
     */
    public static Object wrapBridgeMap(Object v) {
        // Builds a new HashMap and leaves the input map untouched; only first-level values are
        // converted, so a Bridge inside a nested map stays as it is.
        Map map = (Map) v;
        final Map map2 = new HashMap();
        map.forEach((BiConsumer<Object, Object>) new BiConsumer<Object, Object>() {
            @Override
            public void accept(Object k, Object v) {
                if (v instanceof Bridge) {
                    map2.put(k, new BridgeWrapper((Bridge) v));
                } else if (v instanceof ValueSet) {
                    map2.put(k, new ValueSetWrapper((ValueSet) v));
                } else if (v instanceof EventListener) {
                    map2.put(k, new EventListenerWrapper((EventListener) v));
                } else if (v == Bridge.class) {
                    map2.put(k, Function.class);
                } else if (v == ValueSet.class) {
                    map2.put(k, SparseArray.class);
                } else {
                    map2.put(k, v);
                }
            }
        });
        return map2;
    }

    /**
     * 扩展接口Map中存在Function接口，转换为Bridge，以便接口调用
     *
     * @param v Map
     * @return 新的Map，第一层中的Function转换为Bridge
     */
    public static Object unwrapFunctionMap(Object v) {
        // Same approach as wrapBridgeMap in the other direction, with the LongSupplier rule from
        // putValue; lists inside the map are copied without conversion.
        Map map = (Map) v;
        final Map map2 = new HashMap();
        map.forEach((BiConsumer<Object, Object>) new BiConsumer<Object, Object>() {
            @Override
            public void accept(Object k, Object v) {
                if (v instanceof Function) {
                    if ((v instanceof LongSupplier) && ((LongSupplier) v).getAsLong() == -99999981) {
                        map2.put(k, new FunctionSupplier((Function) v));
                    } else {
                        map2.put(k, new FunctionBridge((Function) v));
                    }
                } else if (v instanceof SparseArray) {
                    map2.put(k, toValueSet((SparseArray) v));
                } else if (v == Function.class) {
                    map2.put(k, Bridge.class);
                } else if (v == SparseArray.class) {
                    map2.put(k, ValueSet.class);
                } else {
                    map2.put(k, v);
                }
            }
        });
        return map2;
    }
}
