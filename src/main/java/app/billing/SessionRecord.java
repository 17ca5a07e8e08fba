/*
 * Holds a session's user id, token, refresh value and scope, plus its issued-at and expiry times,
 * all as plain strings with direct accessors. The times are text, so nothing here compares them or
 * decides whether the session has expired; callers must parse them. None of the fields carries
 * @Expose.
 */
package app.billing;

public class SessionRecord extends BaseModel {

    public String userId;
    public String token;
    public String expiry;
    public String issuedAt;
    public String refresh;
    public String scope;

    public String getToken() {
        return token;
    }

    public String getExpiry() {
        return expiry;
    }

    public String getRefresh() {
        return refresh;
    }

    public String getIssuedAt() {
        return issuedAt;
    }

    public String getUserId() {
        return userId;
    }

    public String getScope() {
        return scope;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setExpiry(String expiry) {
        this.expiry = expiry;
    }

    public void setRefresh(String refresh) {
        this.refresh = refresh;
    }

    public void setIssuedAt(String issuedAt) {
        this.issuedAt = issuedAt;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }
}
