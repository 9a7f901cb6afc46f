/*
 * Subclasses AndroidX FileProvider, and @Keep stops code shrinking from removing or renaming it.
 */
package com.meltezo.adbase.uitls;

import androidx.annotation.Keep;
import androidx.core.content.FileProvider;

@Keep
public class AppFileProvider extends FileProvider {
}
