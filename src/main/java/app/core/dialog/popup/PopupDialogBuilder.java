package app.core.dialog.popup;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.core.dialog.DialogAnimation;
import app.core.dialog.DialogCallback;
import app.core.dialog.IconVisibility;

/**
 * Popup message dialog used across the app: a title in the header colour, a message, an icon,
 * and a positive and a negative button, each with its own text, colour and action. Built on
 * AlertDialog in code; show() (or build()) shows it. A button appears when its text is set; when
 * it is pressed its action's onClick() runs, then the dialog closes.
 * Screens name the setters differently; each name hands on to one setter.
 */
public class PopupDialogBuilder {

    private final Context context;
    private String title;
    private String message;
    private Integer headerColor;
    private Drawable icon;
    private IconVisibility iconVisibility;
    private DialogAnimation animation;
    private boolean cancelable = true;
    private String positiveText;
    private Integer positiveColor;
    private DialogCallback positiveCallback;
    private String negativeText;
    private Integer negativeColor;
    private DialogCallback negativeCallback;

    public PopupDialogBuilder(Context context) {
        this.context = context;
    }

    public PopupDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public PopupDialogBuilder title(String title) { return setTitle(title); }

    public PopupDialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public PopupDialogBuilder message(String message) { return setMessage(message); }

    /** Colour of the dialog's header, shown on the title text. */
    public PopupDialogBuilder setHeaderColor(int color) {
        this.headerColor = color;
        return this;
    }

    public PopupDialogBuilder setBackgroundColor(int color) { return setHeaderColor(color); }

    public PopupDialogBuilder setTitleColor(int color) { return setHeaderColor(color); }

    public PopupDialogBuilder color(int color) { return setHeaderColor(color); }

    public PopupDialogBuilder setIcon(Drawable icon, IconVisibility visibility) {
        this.icon = icon;
        this.iconVisibility = visibility;
        return this;
    }

    public PopupDialogBuilder setAnimation(DialogAnimation animation) {
        this.animation = animation;
        return this;
    }

    public PopupDialogBuilder animation(DialogAnimation animation) { return setAnimation(animation); }

    public PopupDialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public PopupDialogBuilder setCancellable(boolean cancelable) { return setCancelable(cancelable); }

    public PopupDialogBuilder isCancelable(boolean cancelable) { return setCancelable(cancelable); }

    public PopupDialogBuilder setPositiveText(String text) {
        this.positiveText = text;
        return this;
    }

    public PopupDialogBuilder setPositiveBtnText(String text) { return setPositiveText(text); }

    public PopupDialogBuilder setPositiveButtonText(String text) { return setPositiveText(text); }

    public PopupDialogBuilder setPositiveButton(String text) { return setPositiveText(text); }

    public PopupDialogBuilder positive(String text) { return setPositiveText(text); }

    public PopupDialogBuilder setOkText(String text) { return setPositiveText(text); }

    public PopupDialogBuilder setPositiveColor(int color) {
        this.positiveColor = color;
        return this;
    }

    public PopupDialogBuilder setPositiveBtnColor(int color) { return setPositiveColor(color); }

    public PopupDialogBuilder setPositiveButtonColor(int color) { return setPositiveColor(color); }

    public PopupDialogBuilder setPositiveBtnBackground(int color) { return setPositiveColor(color); }

    public PopupDialogBuilder setPositiveTextColor(int color) { return setPositiveColor(color); }

    public PopupDialogBuilder positiveColor(int color) { return setPositiveColor(color); }

    public PopupDialogBuilder setOkColor(int color) { return setPositiveColor(color); }

    public PopupDialogBuilder setPositiveListener(DialogCallback callback) {
        this.positiveCallback = callback;
        return this;
    }

    public PopupDialogBuilder setPositiveCallback(DialogCallback callback) { return setPositiveListener(callback); }

    public PopupDialogBuilder onPositiveClicked(DialogCallback callback) { return setPositiveListener(callback); }

    public PopupDialogBuilder onPositive(DialogCallback callback) { return setPositiveListener(callback); }

    public PopupDialogBuilder setOkListener(DialogCallback callback) { return setPositiveListener(callback); }

    public PopupDialogBuilder setNegativeText(String text) {
        this.negativeText = text;
        return this;
    }

    public PopupDialogBuilder setNegativeBtnText(String text) { return setNegativeText(text); }

    public PopupDialogBuilder setNegativeButtonText(String text) { return setNegativeText(text); }

    public PopupDialogBuilder setNegativeButton(String text) { return setNegativeText(text); }

    public PopupDialogBuilder cancel(String text) { return setNegativeText(text); }

    public PopupDialogBuilder setCancelText(String text) { return setNegativeText(text); }

    public PopupDialogBuilder setNegativeColor(int color) {
        this.negativeColor = color;
        return this;
    }

    public PopupDialogBuilder setNegativeBtnColor(int color) { return setNegativeColor(color); }

    public PopupDialogBuilder setNegativeButtonColor(int color) { return setNegativeColor(color); }

    public PopupDialogBuilder setNegativeBtnBackground(int color) { return setNegativeColor(color); }

    public PopupDialogBuilder setNegativeTextColor(int color) { return setNegativeColor(color); }

    public PopupDialogBuilder cancelTextColor(int color) { return setNegativeColor(color); }

    public PopupDialogBuilder setCancelColor(int color) { return setNegativeColor(color); }

    /** Set where the negative button's colour goes (the positive one has its own). */
    public PopupDialogBuilder setButtonTextColor(int color) { return setNegativeColor(color); }

    public PopupDialogBuilder setNegativeListener(DialogCallback callback) {
        this.negativeCallback = callback;
        return this;
    }

    public PopupDialogBuilder setNegativeCallback(DialogCallback callback) { return setNegativeListener(callback); }

    public PopupDialogBuilder onNegativeClicked(DialogCallback callback) { return setNegativeListener(callback); }

    public PopupDialogBuilder onCancel(DialogCallback callback) { return setNegativeListener(callback); }

    public PopupDialogBuilder setCancelListener(DialogCallback callback) { return setNegativeListener(callback); }

    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (title != null && headerColor != null) {
            SpannableString coloredTitle = new SpannableString(title);
            coloredTitle.setSpan(new ForegroundColorSpan(headerColor), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setTitle(coloredTitle);
        } else {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        if (icon != null && iconVisibility == IconVisibility.Visible) {
            builder.setIcon(icon);
        }
        builder.setCancelable(cancelable);
        if (positiveText != null) {
            builder.setPositiveButton(positiveText, buttonListener(positiveCallback));
        }
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, buttonListener(negativeCallback));
        }
        AlertDialog dialog = builder.show();
        if (positiveText != null && positiveColor != null) {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(positiveColor);
        }
        if (negativeText != null && negativeColor != null) {
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(negativeColor);
        }
        if (animation == DialogAnimation.POP) {
            View view = dialog.getWindow().getDecorView();
            view.setScaleX(0.8f);
            view.setScaleY(0.8f);
            view.setAlpha(0f);
            view.animate().scaleX(1f).scaleY(1f).alpha(1f).setDuration(200).start();
        }
    }

    public void build() { show(); }

    /** Runs the button's action; AlertDialog closes the dialog after it. */
    private DialogInterface.OnClickListener buttonListener(final DialogCallback callback) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (callback != null) {
                    callback.onClick();
                }
            }
        };
    }
}
