/*
 * Holds a username and a secret key as public strings with plain accessors. Neither field carries
 * Gson annotations, and both start null.
 */
package app.billing;

public class Credential extends BaseModel {

    public String username;
    public String secretKey;

    public String getUsername() {
        return username;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

}
