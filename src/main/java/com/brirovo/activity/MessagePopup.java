/*
 * Static helper that builds and shows the app's popup dialog, choosing header colour, button
 * colour and icon from a single success flag.
 */
package com.brirovo.activity;

import android.app.Activity;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.brirovo.R;

import app.common.AppConfig;
import app.core.dialog.DialogAnimation;
import app.core.dialog.DialogCallback;
import app.core.dialog.IconVisibility;
import app.core.dialog.popup.PopupDialogBuilder;

/** The message popup of the form and report screens. */
public final class MessagePopup {

    /**
     * Private constructor, since the class holds only the static show method.
     */
    private MessagePopup() {
    }

    /**
     * Shows the popup: success in the success colour and icon, anything else as a warning; then
     * (may be null) runs when OK is pressed.
     */
    public static void show(Activity activity, String title, String message, boolean success, DialogCallback then) {
        // One colour serves both the header and the OK button. Color.parseColor throws
        // IllegalArgumentException if the configured string is not a colour it can parse.
        String color = success ? AppConfig.colorSuccess : AppConfig.colorWarning;
        // Built non-cancelable, so the popup closes only through OK, which runs the callback
        // passed in.
        new PopupDialogBuilder(activity)
                .setHeaderColor(Color.parseColor(color))
                .setTitle(title)
                .setMessage(message)
                .setPositiveText(activity.getString(R.string.ok))
                .setPositiveColor(Color.parseColor(color))
                .setPositiveCallback(then)
                .setAnimation(DialogAnimation.POP)
                .setCancelable(false)
                .setIcon(ContextCompat.getDrawable(activity, success ? R.drawable.ic_success : R.drawable.ic_warning_black_24dp), IconVisibility.Visible)
                .show();
    }
}
