/*
 * Process-wide holder for the AEPS configuration and the latest process response. A static context
 * must be stored with COMPANION.init before COMPANION.getInstance is first called. getInstance
 * reads a lazy value whose initializer builds the single AepsApplication, and that build fails
 * with IllegalStateException when no context is set. Once built, the same instance is returned on
 * every call.
 */
package aeps.app;

import android.content.Context;

import com.clareinfotech.aepssdk.data.ProcessAepsResponse;
import com.clareinfotech.aepssdk.util.config.AepsConfiguration;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.UninitializedPropertyAccessException;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AepsApplication {

    /**
     * Mutable, unsynchronized slot set by callers; it stays null until its setter runs.
     */
    public AepsConfiguration aepsConfiguration;

    public ProcessAepsResponse processResponse;

    public AepsApplication(Context context) {

    }

    public static final class Companion {

        public Companion() {

        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final Context getContext() {

            Context context = AepsApplication.getAppContext();
            // A null context means init was never called; the helper throws
            // UninitializedPropertyAccessException, which createInstance turns into
            // IllegalStateException.
            if (context == null) {
                Intrinsics.throwUninitializedPropertyAccessException("context");
                throw null;
            } else {
                return context;
            }

        }

        public final AepsApplication getInstance() {
            return (AepsApplication) AepsApplication.getLazyInstance().getValue();
        }

        public final void init(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            // Only stores the context in the static field; it does not create the instance.
            AepsApplication.COMPANION.setContext(context);
        }

        public final void setContext(Context context) {
            Intrinsics.checkNotNullParameter(context, "<set-?>");
            AepsApplication.setAppContext(context);
        }

        public static final class InstanceHolder {

            public static final InstanceHolder INSTANCE = new InstanceHolder();

            public final AepsApplication createInstance() {
                try {
                    // getContext fails until init has stored a context
                    AepsApplication.Companion companion = AepsApplication.COMPANION;
                    Context context = companion.getContext();
                    return new AepsApplication(context);
                } catch (UninitializedPropertyAccessException exception) {
                    throw new IllegalStateException("AepsApplication.init must be called before referencing the singleton instance");
                }
            }
        }
    }

    /**
     * Shared by every caller, and a later init overwrites it.
     */
    public static Context appContext;

    public static final Lazy lazyInstance;

    public static final AepsApplication.Companion COMPANION = new AepsApplication.Companion(null);

    static {
        // LazyKt.lazy defaults to synchronized initialization, so concurrent first calls to
        // getInstance still create one instance. If the initializer throws, nothing is cached and
        // the next call tries again.
        lazyInstance = LazyKt.lazy(InstanceInitializer.INSTANCE);
    }

    public static final Context getAppContext() {
        return AepsApplication.appContext;
    }

    public static final void setAppContext(Context context) {
        AepsApplication.appContext = context;
    }

    public static final Lazy getLazyInstance() {
        return AepsApplication.lazyInstance;
    }

    public final AepsConfiguration getAepsConfiguration() {
        return this.aepsConfiguration;
    }

    public final ProcessAepsResponse getProcessResponse() {
        return this.processResponse;
    }

    public final void setAepsConfiguration(AepsConfiguration aepsConfiguration) {
        this.aepsConfiguration = aepsConfiguration;
    }

    public final void setProcessResponse(ProcessAepsResponse processResponse) {
        this.processResponse = processResponse;
    }
}
