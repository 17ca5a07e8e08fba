/*
 * Groups a title, a source string, a count and a list of BatchStatus items. The list starts empty
 * rather than null. setStatementItems keeps the caller's reference, so null can be stored and
 * later outside changes to that list show through here. statementCount is stored apart from the
 * list and is never derived from its size.
 */
package app.billing;

import java.util.ArrayList;
import java.util.List;

public class Statement {

    public String statementFrom;
    public String statementTitle;
    public int statementCount;
    public List<BatchStatus> statementItems = new ArrayList<BatchStatus>();

    /**
     * No args constructor for use in Serialization
     */
    public Statement() {
    }

    public List<BatchStatus> getStatementItems() {
        return statementItems;
    }

    public String getStatementTitle() {
        return statementTitle;
    }

    public int getStatementCount() {
        return statementCount;
    }

    public String getStatementFrom() {
        return statementFrom;
    }

    public void setStatementItems(List<BatchStatus> statementRecords) {
        this.statementItems = statementRecords;
    }

    public void setStatementTitle(String statementTitle) {
        this.statementTitle = statementTitle;
    }

    public void setStatementCount(int statementCount) {
        this.statementCount = statementCount;
    }

    public void setStatementFrom(String statementFrom) {
        this.statementFrom = statementFrom;
    }
}
