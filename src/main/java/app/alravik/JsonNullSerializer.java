/*
 * Holds one shared descriptor for the JSON null value. It is built as an enum-kind descriptor with
 * no type parameters, and the builder lambda adds no elements, so the descriptor has none.
 * getDescriptor returns the static field, which is set once when the class loads.
 */
package app.alravik;

public final class JsonNullSerializer implements serializer.DescriptorProvider {
   public static final JsonNullSerializer INSTANCE;
   public static final kotlinx.serialization.descriptors.SerialDescriptor descriptor;

   public final kotlinx.serialization.descriptors.SerialDescriptor getDescriptor() {
      return descriptor;
   }

   static {
      JsonNullSerializer serializer = new JsonNullSerializer();
      INSTANCE = serializer;
      descriptor = kotlinx.serialization.descriptors.SerialDescriptorsKt.buildSerialDescriptor(
         "kotlinx.serialization.json.JsonNull",
         kotlinx.serialization.descriptors.SerialKind.ENUM.INSTANCE,
         new kotlinx.serialization.descriptors.SerialDescriptor[0],
         builder -> kotlin.Unit.INSTANCE );
   }
}
