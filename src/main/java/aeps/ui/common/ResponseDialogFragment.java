/*
 * Non-cancelable dialog that shows a message and an OK button. Create it through
 * COMPANION.newInstance, which stores the message under the BundleKey.MESSAGE key, and call
 * setOnDialogOkButtonListener before the user can press OK. onCreateView inflates the layout,
 * reads that same key back, puts the text in the message view, and wires OK to call the listener
 * and then dismiss.
 */
package aeps.ui.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import aeps.Ids;
import aeps.Layouts;
import aeps.util.keys.BundleKey;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ResponseDialogFragment extends DialogFragment {

    public static final ResponseDialogFragment.Companion COMPANION = new ResponseDialogFragment.Companion(null);

    /**
     * Unset until setOnDialogOkButtonListener runs; reading it through the static accessor before
     * then throws.
     */
    public OnDialogOkButtonListener okButtonListener;

    public View rootView;
    public HashMap viewCache;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    public final void setOnDialogOkButtonListener(OnDialogOkButtonListener
                                                            onDialogOkButtonListener) {
        Intrinsics.checkNotNullParameter(onDialogOkButtonListener, "onDialogOkButtonListener");
        this.okButtonListener = onDialogOkButtonListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {

        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View view = inflater.inflate(Layouts.aeps_dialog_response_display, container,
                false);
        Intrinsics.checkNotNullExpressionValue(view, "inflater.inflate(R.layou…isplay, container, false)");
        // rootView is kept so the rest of the method looks up views in this inflated layout.
        this.rootView = view;
        // Back and outside taps do not close it, so the user leaves it through OK.
        this.setCancelable(false);
        Bundle arguments = this.getArguments();
        // Missing arguments make checkNotNull throw, so a fragment built without newInstance fails
        // here.
        if (arguments == null) {
            Intrinsics.checkNotNull(arguments);
        }

        // Same key that newInstance writes. If it holds no string, getString returns null and the
        // view shows empty text.
        final String msg = arguments.getString(((BundleKey) null).MESSAGE.getKey());
        View root = this.rootView;
        if (root == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rootView");
            throw null;
        } else {
            TextView messageView = (TextView) root.findViewById(Ids.messageTextView);
            Intrinsics.checkNotNullExpressionValue(messageView, "rootView.messageTextView");
            messageView.setText((CharSequence) msg);
            root = this.rootView;
            if (root == null) {
                Intrinsics.throwUninitializedPropertyAccessException("rootView");
                throw null;
            } else {
                Button okButton = (Button) root.findViewById(Ids.okButton);
                okButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public final void onClick(View view) {
                        // The listener runs before dismiss, so it sees the dialog still shown.
                        // With no listener set, the accessor throws and the dialog stays open.
                        ResponseDialogFragment.getOnDialogOkButtonListener(ResponseDialogFragment.this).onOkButtonClicked();
                        ResponseDialogFragment.this.dismiss();
                    }
                });
                root = this.rootView;
                if (root == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("rootView");
                    throw null;
                } else {
                    return root;
                }
            }
        }
    }

    public interface OnDialogOkButtonListener {

        void onOkButtonClicked();
    }

    /**
     * Static accessor for the OK click handler; it turns an unset listener into
     * UninitializedPropertyAccessException.
     */
    public static final OnDialogOkButtonListener getOnDialogOkButtonListener(ResponseDialogFragment fragment) {

        OnDialogOkButtonListener listener = fragment.okButtonListener;
        if (listener == null) {
            Intrinsics.throwUninitializedPropertyAccessException("onDialogOkButtonListener");
            throw null;
        } else {
            return listener;
        }
    }

    public static final class Companion {

        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * The message must be non-null. Each fragment gets a fresh Bundle, so each instance
         * carries its own text.
         */
        public final ResponseDialogFragment newInstance(String message) {

            Intrinsics.checkNotNullParameter(message, "message");
            Bundle args = new Bundle();
            args.putString(((BundleKey) null).MESSAGE.getKey(), message);
            ResponseDialogFragment fragment = new ResponseDialogFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }
}
