/*
 * Holds one list of SearchItemModel results plus four paging strings, current, last, total and
 * per_page, each with a getter and setter.
 */
package braratix.vapmy.app.model.search;

import java.util.ArrayList;

public class SearchItemContainer {
    /**
     * This field has no initializer, so getResults returns null until setResults is called.
     */
    ArrayList<SearchItemModel> results;
    /**
     * Paging values are strings, so arithmetic such as comparing current with last needs parsing
     * first. Integer.parseInt throws NumberFormatException on null or non-numeric text.
     */
    private String current, last, total, per_page;

    public void setResults(ArrayList<SearchItemModel> results) {
        this.results = results;
    }

    public void setCurrent(String current) {
        this.current = current;
    }


    public void setLast(String last) {
        this.last = last;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setPer_page(String per_page) {
        this.per_page = per_page;
    }

    public String getCurrent() {
        return current;
    }

    public String getLast() {
        return last;
    }

    public String getTotal() {
        return total;
    }

    public String getPer_page() {
        return per_page;
    }

    public ArrayList<SearchItemModel> getResults() {
        return results;
    }

    @Override
    public String toString() {
        return "SearchItemContainer{" +
                "results=" + results +
                ", current='" + current + '\'' +
                ", last='" + last + '\'' +
                ", total='" + total + '\'' +
                ", per_page='" + per_page + '\'' +
                '}';
    }
}
