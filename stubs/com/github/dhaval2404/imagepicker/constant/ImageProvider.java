// Stand-in for dhaval2404 ImagePicker's ImageProvider (com.github.dhaval2404:imagepicker is not served by Maven Central).
package com.github.dhaval2404.imagepicker.constant;

/** Where a picked image comes from. */
public enum ImageProvider {
    GALLERY,
    CAMERA,
    BOTH
}
