/*
 * Posts the user-list query and, in parse, turns the answer rows into ProductItem objects, stores
 * them in two static FieldRegistry fields for the screens to read, then reports through
 * reportRows. UserSearchRequest reuses this parse unchanged.
 */
package app.core.network;

import android.content.Context;

import app.api.network.ApiSender;
import app.billing.ProductItem;
import app.core.data.FieldRegistry;
import app.core.listener.ResponseListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Loads the users below the caller (of one role when a role is sent). Each row {username, name,
 * balance, dmrbalance} becomes a ProductItem: code is the user id, description the name, unit
 * the main balance and price the DMR balance. The list is kept in FieldRegistry.userList and
 * USER_LIST and reported as "USER", or "NOUSER" when nobody matches.
 */
public class UserListRequest extends ApiSender {

    public static UserListRequest instance = null;

    public UserListRequest(Context context) {
        super(context);
    }

    /**
     * Lazily creates the shared sender; only the first caller's context is kept.
     */
    public static UserListRequest getInstance(Context context) {
        if (instance == null) {
            instance = new UserListRequest(context);
        }
        return instance;
    }

    public void sendRequest(ResponseListener callback, String url, Map<String, String> params) {
        post(callback, url, params);
    }

    @Override
    protected void parse(String response) throws Exception {
        JSONArray rows = readRows(response);
        // On null the lists already held in FieldRegistry are left untouched.
        if (rows == null) {
            return;
        }
        List<ProductItem> users = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            // getString throws when a row lacks one of the four keys, so one bad row ends the
            // parse before anything is stored.
            JSONObject row = rows.getJSONObject(i);
            ProductItem user = new ProductItem();
            user.setCode(row.getString("username"));
            user.setDescription(row.getString("name"));
            user.setUnit(row.getString("balance"));
            user.setPrice(row.getString("dmrbalance"));
            users.add(user);
        }
        // Both fields get the same list object, so a change made through one is seen through the
        // other; an empty answer still replaces any earlier list.
        FieldRegistry.userList = users;
        FieldRegistry.USER_LIST = users;
        // With size 0 the listener hears NOUSER with the fixed message; two rows, for example,
        // give USER.
        reportRows("USER", users.size(), "NOUSER", "No User Found!");
    }
}
