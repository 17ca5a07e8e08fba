package app.billing;

import com.google.gson.annotations.Expose;

/**
 * Token value and its type, both marked for Gson and null until set.
 */
public class Token extends BaseModel {
    @Expose
    public String token;
    @Expose
    public String tokenType;

    public String getToken() {
        return token;
    }

    public String getTokenType() {
        return tokenType;
    }

    /**
     * The notice's level ("0" to "3") is held as its token type, and its text as the token.
     */
    public String getLevel() {
        return tokenType;
    }

    public String getMessage() {
        return token;
    }

    /**
     * No args constructor for use in serialization
     *
     */
    public Token() {
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }
}
