/*
 * View model bound to an Application. Construction checks that the application is non-null and
 * builds a repository from AepsApiClient's service plus two empty LiveData holders.
 */
package aeps.ui.common;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import aeps.api.AepsApiClient;

import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.internal.Intrinsics;

public final class AepsViewModel extends AndroidViewModel {

    public AepsViewModel(Application application) {
        super(application);

        Intrinsics.checkNotNullParameter(application, "application");
        // created here but not kept in any field
        new AepsRepository(AepsApiClient.getAepsApiService());
        new MutableLiveData<>();
        new MutableLiveData<>();
    }
}
