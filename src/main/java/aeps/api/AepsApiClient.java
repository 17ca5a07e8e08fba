package aeps.api;

import app.common.AppConfig;

import retrofit2.Retrofit;

/**
 * Builds the Retrofit service for the AEPS calls, on the AEPS host the SDK is pinned to.
 */
public final class AepsApiClient {
    private AepsApiClient() {
    }

    public static AepsApiService getAepsApiService() {
        return new Retrofit.Builder()
                .baseUrl("https://" + AppConfig.AEPS_STG_URL + "/")
                .build()
                .create(AepsApiService.class);
    }
}
