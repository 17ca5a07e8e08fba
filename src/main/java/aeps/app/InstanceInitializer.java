/*
 * Zero-argument function passed to LazyKt.lazy for AepsApplication's singleton; invoking it
 * delegates to InstanceHolder.createInstance, so it throws IllegalStateException when no context
 * has been set.
 */
package aeps.app;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class InstanceInitializer extends Lambda<AepsApplication>
        implements Function0<AepsApplication> {

    public static final InstanceInitializer INSTANCE;

    @Override
    public final AepsApplication invoke() {
        return AepsApplication.Companion.InstanceHolder.INSTANCE.createInstance();
    }

    public InstanceInitializer() {
        super(0);
    }

    static {
        INSTANCE = new InstanceInitializer();
    }
}
