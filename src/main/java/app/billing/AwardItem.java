/*
 * Holds one award row as plain public strings with matching setters and getters. Every field
 * starts null until it is set, so a getter on an unfilled row returns null.
 */
package app.billing;

/**
 * One award (cashback winner) row: who won, the amount, the scheme, when, and the winner's parent.
 */
public class AwardItem extends BaseModel {
    /**
     * The winning user; DataModel shows this value and its search matches it.
     */
    public String user;
    /**
     * Kept as the server's text; DataModel puts the currency symbol in front of it when showing
     * it.
     */
    public String awardedAmount;
    public String description;
    public String schemeName;
    public String timestamp;
    public String parent;

    public void setUser(String user) {
        this.user = user;
    }

    public void setAwardedAmount(String awardedAmount) {
        this.awardedAmount = awardedAmount;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setSchemeName(String schemeName) {
        this.schemeName = schemeName;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public String getUser() {
        return user;
    }

    public String getAwardedAmount() {
        return awardedAmount;
    }

    public String getDescription() {
        return description;
    }

    public String getSchemeName() {
        return schemeName;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getParent() {
        return parent;
    }
}
