/*
 * Wraps Throwable's suppressed-exception calls in overridable methods and supplies a default
 * suppression strategy. Both reflective Method handles are looked up once, on first use of the
 * private SuppressedMethods object, and shared by all instances; if a handle is null, adding does
 * nothing and reading returns an empty list.
 */
package exceptions

import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import exceptions.strategy.DefaultSuppressionStrategy
import exceptions.strategy.SuppressionStrategy

/**
 * 异常抑制工具类
 * 封装了与异常抑制相关的功能，包括策略创建和异常操作
 */
abstract class SuppressionUtils {
    
    /**
     * 创建异常抑制策略
     */
    open fun createStrategy(): SuppressionStrategy {
        // Each call builds a new strategy; subclasses may override this to supply another.
        return DefaultSuppressionStrategy()
    }
    
    /**
     * 向异常添加被抑制的异常
     * 使用反射调用Throwable的addSuppressed方法
     * 
     * @param cause 主异常
     * @param exception 被抑制的异常
     */
    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        // If cause and exception are the same object, Throwable rejects it, and invoke rethrows
        // that as InvocationTargetException.
        SuppressedMethods.addSuppressedMethod?.invoke(cause, exception)
    }
    
    /**
     * 获取异常的被抑制异常列表
     * 使用反射调用Throwable的getSuppressed方法
     * 
     * @param exception 目标异常
     * @return 被抑制的异常列表，找不到该方法或结果为null时返回空列表
     */
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    open fun getSuppressed(exception: Throwable): List<Throwable> {
        // Both a missing method and a null array give an empty list, so callers never receive
        // null.
        @Suppress("UNCHECKED_CAST")
        val result = SuppressedMethods.getSuppressedMethod?.invoke(exception) as Array<Throwable>?
        return result?.toList() ?: emptyList()
    }
    
    /**
     * 缓存通过反射查找到的Throwable方法
     */
    private object SuppressedMethods {
        /**
         * 使用反射获取Throwable的addSuppressed方法
         * 如果找不到则为null
         */
        val addSuppressedMethod: Method? =
            Throwable::class.java.methods.firstOrNull { method ->
                method.name == "addSuppressed" &&
                method.parameterTypes.let { types ->
                    types.size == 1 && types[0] == Throwable::class.java
                }
            }
        
        /**
         * 使用反射获取Throwable的getSuppressed方法
         * 如果找不到则为null
         */
        val getSuppressedMethod: Method? =
            Throwable::class.java.methods.firstOrNull { method ->
                method.name == "getSuppressed"
            }
    }
}
