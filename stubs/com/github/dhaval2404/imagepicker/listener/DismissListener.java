// Stand-in for dhaval2404 ImagePicker's DismissListener (com.github.dhaval2404:imagepicker is not served by Maven Central).
package com.github.dhaval2404.imagepicker.listener;

/** Told when the picker's choose-a-source dialog is dismissed. */
public interface DismissListener {
    void onDismiss();
}
