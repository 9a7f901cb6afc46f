/*
 * Holds one shared descriptor for JSON literals, described as a string-kind primitive under its
 * own serial name. getDescriptor returns the static field, which is set once when the class loads.
 */
package app.alravik;

public final class JsonLiteralSerializer implements serializer.DescriptorProvider {
   public static final JsonLiteralSerializer INSTANCE;
   public static final kotlinx.serialization.descriptors.SerialDescriptor descriptor;

   public final kotlinx.serialization.descriptors.SerialDescriptor getDescriptor() {
      return descriptor;
   }

   static {
      JsonLiteralSerializer serializer = new JsonLiteralSerializer();
      INSTANCE = serializer;
      descriptor = kotlinx.serialization.descriptors.SerialDescriptorsKt.PrimitiveSerialDescriptor(
         "kotlinx.serialization.json.JsonLiteral",
         kotlinx.serialization.descriptors.PrimitiveKind.STRING.INSTANCE );
   }
}
