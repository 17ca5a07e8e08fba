/*
 * Holds a name, alias and category as three strings marked @Expose for Gson; the accessors read
 * and write them directly with no checks, so a field left unset stays null.
 */
package app.billing;

import com.google.gson.annotations.Expose;

public class NamedTriple extends BaseModel {

    @Expose
    public String name;
    @Expose
    public String alias;
    @Expose
    public String category;

    public String getName() {
        return name;
    }

    public String getAlias() {
        return alias;
    }

    public String getCategory() {
        return category;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
