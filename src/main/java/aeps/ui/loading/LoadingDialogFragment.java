/*
 * Non-cancelable dialog that shows a loading message. COMPANION.newInstance puts the text in the
 * arguments under the literal key "message". onCreateView inflates the layout, reads that key back
 * and shows it in the loading text view. It has no button, so whoever shows it must dismiss it in
 * code.
 */
package aeps.ui.loading;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import aeps.Ids;
import aeps.Layouts;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class LoadingDialogFragment  extends DialogFragment{

    public View rootView;
    public HashMap viewCache;

    public LoadingDialogFragment() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

    /**
     * Clears the cache only if it was created; it runs after the base class tears the view down.
     */
    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View view = inflater.inflate(Layouts.dialog_loading, container, false);
        Intrinsics.checkNotNullExpressionValue(view, "inflater.inflate(R.layou…oading, container, false)");
        this.rootView = view;
        // Back and outside taps are ignored while the loading message is shown.
        this.setCancelable(false);
        Bundle arguments = this.getArguments();
        // Without arguments the check throws, so build the dialog through newInstance.
        if (arguments == null) {
            Intrinsics.checkNotNull(arguments);
        }

        // Must match the key written in newInstance; an absent value leaves the text view empty.
        final String msg = arguments.getString("message");
        View root = this.rootView;
        if (root == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rootView");
            throw null;
        } else {
            TextView loadingView = (TextView) root.findViewById(Ids.loadingTextView);
            Intrinsics.checkNotNullExpressionValue(loadingView, "rootView.loadingTextView");
            loadingView.setText((CharSequence) msg);
            root = this.rootView;
            if (root == null) {
                Intrinsics.throwUninitializedPropertyAccessException("rootView");
                throw null;
            } else {
                return root;
            }
        }
    }

    public static final class Companion {

        /**
         * Rejects a null message and attaches a new Bundle to a new fragment, so each dialog keeps
         * its own text across recreation.
         */
        public final LoadingDialogFragment newInstance(String message) {

            Intrinsics.checkNotNullParameter(message, "message");
            Bundle args = new Bundle();
            args.putString("message", message);
            LoadingDialogFragment fragment = new LoadingDialogFragment();
            fragment.setArguments(args);
            return fragment;
        }

        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public static final LoadingDialogFragment.Companion COMPANION = new LoadingDialogFragment.Companion(null);

}
