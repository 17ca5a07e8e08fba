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

/**
 * Non-cancellable dialog that shows a message from its arguments and calls back when OK is tapped.
 */
public final class ResponseDialogFragment extends DialogFragment {

    public static final ResponseDialogFragment.Companion COMPANION = new ResponseDialogFragment.Companion(null);

    public OnDialogOkButtonListener okButtonListener;

    public View rootView;
    public HashMap viewCache;

    /**
     * Clears the cached views together with the fragment's view teardown.
     */
    @Override
    public void B0() {
        super.B0();
        this.clearViewCache();
    }

    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    /**
     * Must be called before OK is tapped, or the click throws.
     */
    public final void setOnDialogOkButtonListener(OnDialogOkButtonListener
                                                            onDialogOkButtonListener) {
        Intrinsics.e(onDialogOkButtonListener, "onDialogOkButtonListener");
        this.okButtonListener = onDialogOkButtonListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {

        Intrinsics.e(inflater, "inflater");
        View view = inflater.inflate(Layouts.aeps_dialog_response_display, container,
                false);
        Intrinsics.d(view, "inflater.inflate(R.layou…isplay, container, false)");
        this.rootView = view;
        // Makes the dialog non-cancellable, so OK is the only way to close it.
        this.g2(false);
        // Arguments are expected from newInstance, so the message key is always present.
        Bundle arguments = this.u();
        if (arguments == null) {
            Intrinsics.checkNotNull(arguments);
        }

        // The key must match the one that newInstance writes.
        final String msg = arguments.getString(((BundleKey) null).MESSAGE.getKey());
        View root = this.rootView;
        if (root == null) {
            Intrinsics.q("rootView");
            throw null;
        } else {
            TextView messageView = (TextView) root.findViewById(Ids.messageTextView);
            Intrinsics.d(messageView, "rootView.messageTextView");
            messageView.setText((CharSequence) msg);
            root = this.rootView;
            if (root == null) {
                Intrinsics.q("rootView");
                throw null;
            } else {
                Button okButton = (Button) root.findViewById(Ids.okButton);
                okButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public final void onClick(View view) {
                        // The listener runs before the dialog is dismissed.
                        ResponseDialogFragment.getOnDialogOkButtonListener(ResponseDialogFragment.this).onOkButtonClicked();
                        ResponseDialogFragment.this.W1();
                    }
                });
                root = this.rootView;
                if (root == null) {
                    Intrinsics.q("rootView");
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
     * Throws if no listener has been set.
     */
    public static final OnDialogOkButtonListener getOnDialogOkButtonListener(ResponseDialogFragment fragment) {

        OnDialogOkButtonListener listener = fragment.okButtonListener;
        if (listener == null) {
            Intrinsics.q("onDialogOkButtonListener");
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
         * The only supported way to build this dialog, because onCreateView relies on the message
         * argument.
         */
        public final ResponseDialogFragment newInstance(String message) {

            Intrinsics.e(message, "message");
            Bundle args = new Bundle();
            args.putString(((BundleKey) null).MESSAGE.getKey(), message);
            ResponseDialogFragment fragment = new ResponseDialogFragment();
            fragment.C1(args);
            return fragment;
        }
    }
}
