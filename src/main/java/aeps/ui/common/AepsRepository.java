/*
 * Repository over the AEPS API service; its constructor only checks that the service is non-null.
 */
package aeps.ui.common;

import aeps.api.AepsApiService;

import kotlin.jvm.internal.Intrinsics;

public final class AepsRepository {

    public AepsRepository(AepsApiService aepsApiService) {

        Intrinsics.checkNotNullParameter(aepsApiService, "aepsApiService");
    }
}
