/*
 * Reuses the parent's passPlanAnswer and changes only the tag. Its own static instance field hides
 * the parent's, so this singleton and CustomerInfoRequest's are separate objects, each with its
 * own listener.
 */
package app.plan.request;

import android.content.Context;

/**
 * Asks the plan service to refresh a DTH subscriber's box (the values travel in the url). Its
 * answer {status, records:[{desc}] or {desc}} is reported whole as "DTHH"; a refused call is
 * passed through.
 */
public class DthHeavyRequest extends CustomerInfoRequest {

    public static DthHeavyRequest instance = null;

    public DthHeavyRequest(Context context) {
        super(context);
    }

    public static DthHeavyRequest getInstance(Context context) {
        if (instance == null) {
            instance = new DthHeavyRequest(context);
        }
        return instance;
    }

    @Override
    protected void parse(String response) throws Exception {
        passPlanAnswer(response, "DTHH");
    }
}
