/*
 * Carries paging and query settings: page, size, sort key, filter and a record cap. The
 * no-argument constructor keeps the defaults: an empty sort, an empty filter and a cap of "1000".
 * The four-argument constructor leaves the filter empty, and the five-argument one sets every
 * field.
 */
package app.billing;

import com.google.gson.annotations.Expose;

public class QueryOptions extends BaseModel {

    @Expose
    public String sortBy = "";
    @Expose
    public String filter = "";
    /**
     * The cap is text rather than a number, so it is passed on as given; page and size default to
     * 0.
     */
    @Expose
    public String maxRecords = "1000";
    @Expose
    public int page;
    @Expose
    public int size;



    public QueryOptions(){}

    public QueryOptions(int page, int size, String sortBy, String maxRecords) {
        this.page = page;
        this.size = size;
        this.sortBy = sortBy;
        this.maxRecords = maxRecords;
    }

    public QueryOptions(int page, int size, String sortBy, String filter, String maxRecords) {
        this.page = page;
        this.size = size;
        this.sortBy = sortBy;
        this.filter = filter;
        this.maxRecords = maxRecords;
    }

    public String getFilter() {
        return filter;
    }

    public String getMaxRecords() {
        return maxRecords;
    }

    public int getSize() {
        return size;
    }

    public int getPage() {
        return page;
    }

    public String getSortBy() {
        return sortBy;
    }
}
