/*
 * Holds a title and subtitle that start as empty strings and change only when the public fields
 * are assigned.
 */
package app.billing;

public class HeaderPair extends BaseModel {

    public String title = "";
    public String subtitle = "";

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

}
