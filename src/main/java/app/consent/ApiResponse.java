/*
 * Carries one Context for ConsentManager. createDefault stores the application context instead of
 * the context passed in, so an Activity given to it is not kept.
 */
package app.consent;

import android.content.Context;

/**
 * The settings ConsentManager starts with: the application context the app's stored data lives
 * in.
 */
public class ApiResponse {
    public final Context context;

    public ApiResponse(Context context) {
        this.context = context;
    }

    public static ApiResponse createDefault(Context context) {
        return new ApiResponse(context.getApplicationContext());
    }
}
