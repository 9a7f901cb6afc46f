package graphics;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;

import java.util.Locale;

/**
 * Transfer mode of a mask or image by its XML name ("dst_in", "src_over", ...: PorterDuff.Mode in
 * lower case). No name, or an unknown one, masks: DST_IN keeps the picture where the mask is opaque.
 */
public class XfermodeUtil {
    public static Xfermode create(String name) {
        PorterDuff.Mode mode = PorterDuff.Mode.DST_IN;
        if (name != null) {
            try {
                mode = PorterDuff.Mode.valueOf(name.trim().toUpperCase(Locale.US));
            } catch (IllegalArgumentException e) {
                // unknown name: keep DST_IN
            }
        }
        return new PorterDuffXfermode(mode);
    }
}
