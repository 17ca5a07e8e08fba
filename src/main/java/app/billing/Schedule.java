/*
 * Holds a schedule's name, cycle, date, owner and note as five public strings, all null until set
 * and without Gson annotations. Each setter stores its argument unchanged. The cycle and the date
 * are free text, so nothing here ties a date to a cycle or checks the format of either.
 */
package app.billing;

public class Schedule extends BaseModel {

    public String scheduleName;
    public String scheduleCycle;
    public String scheduleDate;
    public String scheduleOwner;
    public String scheduleNote;

    /**
     * No args constructor for use in Serialization
     */
    public Schedule() {
    }

    public String getScheduleDate() {
        return scheduleDate;
    }

    public String getScheduleName() {
        return scheduleName;
    }

    public String getScheduleCycle() {
        return scheduleCycle;
    }

    public String getScheduleOwner() {
        return scheduleOwner;
    }


    public String getScheduleNote() {
        return scheduleNote;
    }

    public void setScheduleDate(String pScheduleDate) {
        this.scheduleDate = pScheduleDate;
    }

    public void setScheduleName(String pScheduleName) {
        this.scheduleName = pScheduleName;
    }

    public void setScheduleCycle(String pScheduleCycle) {
        this.scheduleCycle = pScheduleCycle;
    }

    public void acceptScheduleOther(String pScheduleOther) {
    }
    public void setScheduleOwner(String pOwner) {
        this.scheduleOwner = pOwner;
    }

    public void setScheduleNote(String pNote) {
        this.scheduleNote = pNote;
    }
}
