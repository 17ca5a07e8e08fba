/*
 * Records a notification's reference, status, channel and note as plain public strings with direct
 * accessors. None of these fields carries @Expose, so a Gson instance that excludes unannotated
 * fields leaves all four out.
 */
package app.billing;

public class NotificationRecord extends BaseModel {

    public String reference;
    public String status;
    public String channel;
    public String note;

    public String getStatus() {
        return status;
    }

    public String getReference() {
        return reference;
    }

    public String getNote() {
        return note;
    }

    public String getChannel() {
        return channel;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
