/*
 * Tracks a batch of line items: its id, the item list, a count, active and closed flags and a
 * message. It is not a BaseModel and has no Gson annotations; its public fields are read and
 * written directly or through the accessors.
 */
package app.billing;

import java.util.ArrayList;
import java.util.List;

public class BatchStatus {

    public String batchId;
    /**
     * Starts as an empty list, so getItems returns null only after setItems(null). setItems keeps
     * the caller's list itself rather than a copy, so later changes to that list show here.
     */
    public List<LineItem> items = new ArrayList<>();
    /**
     * count is a separate number, not tied to items.size(), so each must be updated on its own.
     */
    public int count;
    public boolean active;
    public boolean closed;
    public String message;

    public String getMessage() {
        return message;
    }

    public String getBatchId() {
        return batchId;
    }

    public List<LineItem> getItems() {
        return items;
    }

    public int getCount() {
        return count;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isClosed() {
        return closed;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    public void setItems(List<LineItem> items) {
        this.items = items;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setNotes(String notes) {

    }
}
