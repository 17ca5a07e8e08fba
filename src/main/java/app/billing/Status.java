package app.billing;

public class Status extends BaseModel {

    /**
     * Starts at "1" and has no setter here.
     */
    public String statusCode = "1";

    /**
     * No args constructor for use in Serialization
     */
    public Status() {
    }


    public String getStatusCode() {
        return statusCode;
    }

}
