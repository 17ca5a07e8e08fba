/*
 * Maps one user's JSON row: name, id, role, parent, and the amounts given, received and
 * outstanding. Each is a string bound by SerializedName to a short key such as "userid" or
 * "amtoutstanding", so Java field names can change without touching the JSON. No value is parsed.
 * getDetailId hands back the user id, so setUserId changes both readings.
 */
package app.billing;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserEntry {

    @Expose
    @SerializedName("user")
    public String userName;
    @Expose
    @SerializedName("userid")
    public String userId;
    @Expose
    @SerializedName("rolename")
    public String roleName;
    /**
     * Outstanding is not computed from the other two amounts. Example: given "500" and received
     * "200" leave it at whatever the JSON or setter supplied, not "300".
     */
    @Expose
    @SerializedName("amtgiven")
    public String amountGiven;
    @Expose
    @SerializedName("amtoutstanding")
    public String amountOutstanding;
    @Expose
    @SerializedName("amtreceived")
    public String amountReceived;
    /**
     * The parent is kept as text from the "parent" key, and nothing here resolves it to another
     * UserEntry.
     */
    @Expose
    @SerializedName("parent")
    public String parentUser;

    /**
     * No args constructor for use in serialization
     */
    public UserEntry() {
    }

    public String getAmountGiven() {
        return amountGiven;
    }

    public String getAmountOutstanding() {
        return amountOutstanding;
    }

    public String getAmountReceived() {
        return amountReceived;
    }

    public String getParentUser() {
        return parentUser;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserId() {
        return userId;
    }

    public void setAmountGiven(String amountGiven) {
        this.amountGiven = amountGiven;
    }

    public void setAmountOutstanding(String amountOutstanding) {
        this.amountOutstanding = amountOutstanding;
    }

    public void setAmountReceived(String amountReceived) {
        this.amountReceived = amountReceived;
    }

    public void setParentUser(String parentUser) {
        this.parentUser = parentUser;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    // OutDetailsActivity sends this as the user id of the details request.
    public String getDetailId() { return getUserId(); }
}
