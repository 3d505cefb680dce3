/*
 * Bean for one item that an EndMeetGroup can hold in its list, carrying the item's features, id,
 * price, sales, title and url. Every field, including id, price and sales, is a String with no
 * initializer, so each reads back as null until set, and callers must parse numbers themselves.
 */
package app.talsanix.model;

public class EndMeetItem {
    public String getLocalItemFeatures() {
        return localItemFeatures;
    }

    public void setLocalItemFeatures(String localItemFeatures) {
        this.localItemFeatures = localItemFeatures;
    }

    public String getLocalItemId() {
        return localItemId;
    }

    public void setLocalItemId(String localItemId) {
        this.localItemId = localItemId;
    }

    public String getLocalItemPrice() {
        return localItemPrice;
    }

    public void setLocalItemPrice(String localItemPrice) {
        this.localItemPrice = localItemPrice;
    }

    public String getLocalItemSale() {
        return localItemSale;
    }

    public void setLocalItemSale(String localItemSale) {
        this.localItemSale = localItemSale;
    }

    public String getLocalItemTitle() {
        return localItemTitle;
    }

    public void setLocalItemTitle(String localItemTitle) {
        this.localItemTitle = localItemTitle;
    }

    public String getLocalItemUrl() {
        return localItemUrl;
    }

    public void setLocalItemUrl(String localItemUrl) {
        this.localItemUrl = localItemUrl;
    }

    /**
     * Setters store text as given with no format check, so an empty or non-numeric price is kept
     * unchanged.
     */
    private String localItemFeatures;
    private String localItemId;
    private String localItemPrice;
    private String localItemSale;
    private String localItemTitle;
    private String localItemUrl;

}
