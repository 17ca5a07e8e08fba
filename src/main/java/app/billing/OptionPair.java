/*
 * Pairs two strings fixed at construction; the constructor replaces the "None" defaults with its
 * arguments, even when those arguments are null.
 */
package app.billing;

import com.google.gson.annotations.Expose;

public class OptionPair extends BaseModel {

    @Expose
    public String first = "None";
    @Expose
    public String second = "None";

    public OptionPair(String first, String second) {
        this.first = first;
        this.second = second;
    }

    public String getFirst() {
        return first;
    }

    public String getSecond() {
        return second;
    }
}
