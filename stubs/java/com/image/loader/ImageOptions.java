// Stands in for the image-loading library's display options (com.image.loader.ImageOptions, used
// elsewhere under the obfuscated names com.a.a.g and com.a.a.h). The plain options show a loaded
// bitmap as it is; subclasses change it before it is shown.
package com.image.loader;

import android.graphics.Bitmap;

public class ImageOptions {
    public Bitmap transform(Bitmap bitmap) {
        return bitmap;
    }
}
