/*
 * Holds one shared descriptor for JSON primitives, built with the general descriptor builder using
 * the string primitive kind. It has no type parameters, and the builder adds no elements.
 * getDescriptor returns the static field, which is set once when the class loads.
 */
package app.alravik;

public final class JsonPrimitiveSerializer implements serializer.DescriptorProvider {
   public static final JsonPrimitiveSerializer INSTANCE;
   public static final kotlinx.serialization.descriptors.SerialDescriptor descriptor;

   public final kotlinx.serialization.descriptors.SerialDescriptor getDescriptor() {
      return descriptor;
   }

   static {
      JsonPrimitiveSerializer serializer = new JsonPrimitiveSerializer();
      INSTANCE = serializer;
      descriptor = kotlinx.serialization.descriptors.SerialDescriptorsKt.buildSerialDescriptor(
         "kotlinx.serialization.json.JsonPrimitive",
         kotlinx.serialization.descriptors.PrimitiveKind.STRING.INSTANCE,
         new kotlinx.serialization.descriptors.SerialDescriptor[0],
         builder -> kotlin.Unit.INSTANCE );
   }
}
