package serializer;

import kotlinx.serialization.descriptors.SerialDescriptor;

/**
 * A serializer's side that describes its type (app.alravik's JSON element serializers).
 */
public interface DescriptorProvider {
    SerialDescriptor getDescriptor();
}
