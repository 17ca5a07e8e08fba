/*
 * Posts the user-list call and keeps only each row's username. sendRequest forwards to post.
 * parse, called with the reply, builds Credential objects in row order, replaces
 * FieldRegistry.usernames, and reports the count with a fallback code and message for zero rows.
 */
package app.common.request;

import android.content.Context;

import app.api.network.ApiSender;
import app.billing.Credential;
import app.core.data.FieldRegistry;
import app.core.listener.ResponseListener;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Loads the user ids of the users below the caller (the user list's rows, of which only
 * username is kept) into FieldRegistry.usernames, reported as "USER", or "NOUSER" when there
 * are none.
 */
public class UsernameRequest extends ApiSender {

    public static UsernameRequest instance = null;

    public UsernameRequest(Context context) {
        super(context);
    }

    public static UsernameRequest getInstance(Context context) {
        if (instance == null) {
            instance = new UsernameRequest(context);
        }
        return instance;
    }

    public void sendRequest(ResponseListener callback, String url, Map<String, String> params) {
        post(callback, url, params);
    }

    @Override
    protected void parse(String response) throws Exception {
        JSONArray rows = readRows(response);
        // A null from readRows stops parse, and FieldRegistry.usernames then keeps its earlier
        // list.
        if (rows == null) {
            return;
        }
        List<Credential> usernames = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            Credential user = new Credential();
            // A row without username throws and ends parse before the list is stored.
            user.setUsername(rows.getJSONObject(i).getString("username"));
            usernames.add(user);
        }
        FieldRegistry.usernames = usernames;
        // An empty list is still stored when there are no rows, so readers see an empty list, not
        // the previous one.
        reportRows("USER", usernames.size(), "NOUSER", "No User Found!");
    }
}
