/*
 * Holds one complaint record in thirteen string fields, each marked with Gson's Expose so that all
 * of them take part when Gson excludes unannotated fields. Construction sets every field to a
 * non-null value: created time and count become "0" and the rest become empty. Gson keeps these
 * values for keys the JSON lacks. getStatusText derives a display label from the state and flag,
 * and the remaining methods store and return values unchanged.
 */
package app.billing;

import com.google.gson.annotations.Expose;

import java.text.SimpleDateFormat;

public class ComplaintRecord extends BaseModel {

    @Expose
    public String complaintId;
    @Expose
    public String complaintUser;
    @Expose
    public String complaintCreated;
    @Expose
    public String complaintSubject;
    @Expose
    public String complaintDetail;
    @Expose
    public String complaintDate;
    @Expose
    public String complaintCount;
    @Expose
    public String complaintOwner;
    @Expose
    public String complaintFlag;
    @Expose
    public String complaintState;
    @Expose
    public String complaintCategory;
    @Expose
    public String complaintReply;
    @Expose
    public String complaintNote;

    /**
     * No args constructor for use in Serialization
     */
    public ComplaintRecord() {
        new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        this.complaintId = "";
        this.complaintUser = "";
        // The "0" defaults give created time and count a numeric zero form from the start, while
        // the other eleven fields start empty.
        this.complaintCreated = "0";
        this.complaintSubject = "";
        this.complaintDetail = "";
        this.complaintDate = "";
        this.complaintCount = "0";
        this.complaintOwner = "";
        this.complaintFlag = "";
        this.complaintState = "";
        this.complaintCategory = "";
        this.complaintReply = "";
        this.complaintNote = "";
    }

    /**
     * @return created time
     */
    public String getComplaintCreated() {
        return complaintCreated;
    }

    public String getComplaintCount() {
        return complaintCount;
    }

    public String getComplaintNote() {
        return complaintNote;
    }

    public String getComplaintDetail() {
        return complaintDetail;
    }

    public String getStatusText() {
        // Branch order decides the label. "Pending..." needs state "0" and a flag of exactly
        // "true". State "1" gives "Accepted" and state "2" gives "Complain Solved" whatever the
        // flag. Everything else ends in "Complain", including state "0" with flag "false" or
        // "TRUE", an empty state and "5". A null state throws NullPointerException; a null flag is
        // reached, and throws, only when the state is "0".
        if (complaintState.equals("0") && complaintFlag.equals("true")) {
            return "Pending...";
        } else if (complaintState.equals("1")) {
            return "Accepted";
        } else if (complaintState.equals("2")) {
            return "Complain Solved";
        } else {
            return "Complain";
        }
    }

    public String getComplaintSubject() {
        return complaintSubject;
    }

    public String getComplaintDate() {
        return complaintDate;
    }

    public String getComplaintReply() {
        return complaintReply;
    }

    public String getComplaintOwner() {
        return complaintOwner;
    }

    public String getComplaintUser() {
        return complaintUser;
    }

    public String getComplaintId() {
        return complaintId;
    }

    public String getComplaintCategory() {
        return complaintCategory;
    }

    /**
     * @param pCreated Sets created time
     */
    public void setComplaintCreated(String pCreated) {
        this.complaintCreated = pCreated;
    }

    public void setComplaintCount(String eCount) {
        this.complaintCount = eCount;
    }

    public void setComplaintNote(String eNote) {
        this.complaintNote = eNote;
    }

    public void setComplaintDetail(String complaintDetail) {
        this.complaintDetail = complaintDetail;
    }

    /**
     * getStatusText tells apart only "0", "1" and "2"; any other code is stored but displays as
     * "Complain".
     */
    public void setComplaintState(String complaintState) {
        this.complaintState = complaintState;
    }

    public void setComplaintFlag(String complaintFlag) {
        this.complaintFlag = complaintFlag;
    }

    public void setComplaintSubject(String complaintSubject) {
        this.complaintSubject = complaintSubject;
    }

    public void setComplaintDate(String complaintDate) {
        this.complaintDate = complaintDate;
    }

    public void setComplaintReply(String complaintReply) {
        this.complaintReply = complaintReply;
    }

    public void setComplaintOwner(String complaintOwner) {
        this.complaintOwner = complaintOwner;
    }

    public void setComplaintUser(String complaintUser) {
        this.complaintUser = complaintUser;
    }

    public void setComplaintId(String complaintId) {
        this.complaintId = complaintId;
    }

    public void setComplaintCategory(String complaintCategory) {
        this.complaintCategory = complaintCategory;
    }

}
