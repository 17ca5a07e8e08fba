/*
 * Only the singleton is new; sending and parsing are inherited, so search results also overwrite
 * FieldRegistry's user lists.
 */
package app.core.request;

import android.content.Context;

import app.core.network.UserListRequest;

/**
 * Searches the users below the caller by a typed text; the answer and the lists it fills are
 * UserListRequest's ("USER", or "NOUSER" when nobody matches).
 */
public class UserSearchRequest extends UserListRequest {

    /**
     * This field hides UserListRequest.instance, so the search and the plain list each get their
     * own shared object.
     */
    public static UserSearchRequest instance = null;

    public UserSearchRequest(Context context) {
        super(context);
    }

    public static UserSearchRequest getInstance(Context context) {
        if (instance == null) {
            instance = new UserSearchRequest(context);
        }
        return instance;
    }
}
