/*
 * Builds a descriptor that puts off creating the real one until a query first needs it. The
 * returned anonymous descriptor wraps the supplied function in a Kotlin lazy value. It passes the
 * kind, serial name, element count and per-element queries on to that value's result. Annotations
 * and the inline and nullable flags come from the interface defaults instead, so asking for them
 * never runs the initializer. lazy is a plain alias of createLazy.
 */
package app.alravik;

import java.lang.annotation.Annotation;
import java.util.List;

import kotlin.jvm.functions.Function0;

public abstract class LazyDescriptors {
   // Descriptor that asks the function for the real descriptor only on first use.
   public static final kotlinx.serialization.descriptors.SerialDescriptor createLazy(Function0 initializer) {
      return new kotlinx.serialization.descriptors.SerialDescriptor() {
         // Kotlin's lazy in its default mode is synchronized, so a successful initializer result
         // is computed once and cached, even across threads.
         public final kotlin.Lazy lazyValue;

         {
            lazyValue = kotlin.LazyKt.lazy(initializer);
         }

         // The cast expects the function to return a SerialDescriptor. Any other result fails with
         // ClassCastException on the first forwarded call.
         private final kotlinx.serialization.descriptors.SerialDescriptor getOriginal() {
            return (kotlinx.serialization.descriptors.SerialDescriptor) lazyValue.getValue();
         }

         @Override
         public List<Annotation> getAnnotations() {
            return kotlinx.serialization.descriptors.SerialDescriptor.DefaultImpls.getAnnotations(this);
         }

         @Override
         public int getElementsCount() {
            return getOriginal().getElementsCount();
         }

         @Override
         public kotlinx.serialization.descriptors.SerialKind getKind() {
            return getOriginal().getKind();
         }

         @Override
         public String getSerialName() {
            return getOriginal().getSerialName();
         }

         @Override
         public kotlinx.serialization.descriptors.SerialDescriptor getElementDescriptor(int index) {
            return getOriginal().getElementDescriptor(index);
         }

         @Override
         public boolean isInline() {
            return kotlinx.serialization.descriptors.SerialDescriptor.DefaultImpls.isInline(this);
         }

         @Override
         public boolean isNullable() {
            return kotlinx.serialization.descriptors.SerialDescriptor.DefaultImpls.isNullable(this);
         }

         @Override
         public String getElementName(int index) {
            return getOriginal().getElementName(index);
         }

         @Override
         public int getElementIndex(String name) {
            return getOriginal().getElementIndex(name);
         }

         @Override
         public List<Annotation> getElementAnnotations(int index) {
            return getOriginal().getElementAnnotations(index);
         }

         @Override
         public boolean isElementOptional(int index) {
            return getOriginal().isElementOptional(index);
         }
      };
   }

   public static final kotlinx.serialization.descriptors.SerialDescriptor lazy(Function0 initializer) {
      return createLazy(initializer);
   }
}
