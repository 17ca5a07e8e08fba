/*
 * Holds a username, password and token as three strings marked @Expose for Gson, with plain
 * getters and setters; nothing is checked or transformed, so each getter returns exactly what was
 * last set, or null.
 */
package app.billing;

import com.google.gson.annotations.Expose;

public class CredentialTriple extends BaseModel {

    @Expose
    public String username;
    @Expose
    public String password;
    @Expose
    public String token;

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getToken() {
        return token;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
