/*
 * Exposes one shared descriptor for JSON arrays. The outer class holds a singleton and a static
 * descriptor field, and getDescriptor returns that field. The descriptor is a nested singleton
 * that passes every structural query on to the built-in list descriptor for JSON elements. Only
 * the serial name it reports is its own, so arrays keep the list kind and element layout under
 * their own name.
 */
package app.alravik;

import java.lang.annotation.Annotation;
import java.util.List;

public final class JsonArraySerializer implements serializer.DescriptorProvider {
   public static final JsonArraySerializer INSTANCE;
   /**
    * Set once in the static block to the nested descriptor singleton, and shared by every caller
    * of getDescriptor.
    */
   public static final kotlinx.serialization.descriptors.SerialDescriptor descriptor;

   public final kotlinx.serialization.descriptors.SerialDescriptor getDescriptor() {
      return descriptor;
   }

   static {
      JsonArraySerializer serializer = new JsonArraySerializer();
      INSTANCE = serializer;
      // The first use of JsonArrayDescriptor runs its static block, so its INSTANCE is already set
      // when it is read here.
      descriptor = JsonArrayDescriptor.INSTANCE;
   }

   // Delegates to the list descriptor but reports the JsonArray serial name.
   public static final class JsonArrayDescriptor implements kotlinx.serialization.descriptors.SerialDescriptor {
      public static final JsonArrayDescriptor INSTANCE;
      public static final String serialName;
      /**
       * Built when the descriptor is constructed. Every query method except getSerialName reads
       * from it.
       */
      public final kotlinx.serialization.descriptors.SerialDescriptor original =
         kotlinx.serialization.builtins.BuiltinSerializersKt.ListSerializer(kotlinx.serialization.json.JsonElement.Companion.serializer()).getDescriptor();

      public static void getSerialName$annotations() {
      }

      public List<Annotation> getAnnotations() {
         return original.getAnnotations();
      }

      public int getElementsCount() {
         return original.getElementsCount();
      }

      public kotlinx.serialization.descriptors.SerialKind getKind() {
         return original.getKind();
      }

      public String getSerialName() {
         return serialName;
      }

      public kotlinx.serialization.descriptors.SerialDescriptor getElementDescriptor(int index) {
         return original.getElementDescriptor(index);
      }

      public boolean isInline() {
         return original.isInline();
      }

      public boolean isNullable() {
         return original.isNullable();
      }

      public String getElementName(int index) {
         return original.getElementName(index);
      }

      public int getElementIndex(String name) {
         return original.getElementIndex(name);
      }

      public List<Annotation> getElementAnnotations(int index) {
         return original.getElementAnnotations(index);
      }

      public boolean isElementOptional(int index) {
         return original.isElementOptional(index);
      }

      static {
         JsonArrayDescriptor instance = new JsonArrayDescriptor();
         INSTANCE = instance;
         // The serial name is the only answer that differs from the wrapped list descriptor.
         // Element descriptors, names and optional flags still come from the list.
         serialName = "kotlinx.serialization.json.JsonArray";
      }
   }
}
