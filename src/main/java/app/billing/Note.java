/*
 * Wraps one note string, null until setNote runs. It does not extend BaseModel.
 */
package app.billing;

public class Note {

    public String note;

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void resetNote(String note) {
    }

}
