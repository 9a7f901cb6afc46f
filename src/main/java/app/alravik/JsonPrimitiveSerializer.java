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
      // Descriptor named after the kotlinx JsonPrimitive type with an empty element array; its
      // kind argument is the same one the JsonLiteral descriptor uses.
      descriptor = kotlinx.serialization.descriptors.goto__2.new__3(
         "kotlinx.serialization.json.JsonPrimitive",
         kotlinx.serialization.descriptors.new_.break__2.if__4,
         new kotlinx.serialization.descriptors.SerialDescriptor[0],
         null,
         8,
         null );
   }
}
