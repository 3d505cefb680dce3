/*
 * Plain bean for one detail record: ids for the record, shop and wiki entry, plus its title,
 * summary, picture, link, share count and collect and share flags. Every setter only stores its
 * argument, with no checks or links between fields. String fields start as empty strings and ints
 * at 0, so a fresh instance reads back without nulls. Unlike ArticleInfo, it is not Serializable.
 */
package app.talsanix.model;

public class BaiKeDetail {
    //当前的识图记录id
    private int recordId;

    public int getRecordId() {
        return recordId;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public int getAgentShopId() {
        return agentShopId;
    }

    public void setAgentShopId(int agentShopId) {
        this.agentShopId = agentShopId;
    }

    public int getItemWikipediaId() {
        return itemWikipediaId;
    }

    public void setItemWikipediaId(int itemWikipediaId) {
        this.itemWikipediaId = itemWikipediaId;
    }

    private int agentShopId;
    private int itemWikipediaId;
    /**
     * Changed only through setCollect; no other setter here updates it, unlike ArticleInfo, where
     * setIsFavorite(1) also sets it.
     */
    private boolean isCollect =false;

    public boolean isCollect() {
        return isCollect;
    }

    public void setCollect(boolean collect) {
        isCollect = collect;
    }

    public String getViewproducturl() {
        return viewproducturl;
    }

    public void setViewproducturl(String viewproducturl) {
        this.viewproducturl = viewproducturl;
    }

    /**
     * Defaults to an empty string, so getViewproducturl returns null only if null was set.
     */
    private String viewproducturl="";

    private int tmallShopId;

    public int getTmallShopId() {
        return tmallShopId;
    }

    public void setTmallShopId(int tmallShopId) {
        this.tmallShopId = tmallShopId;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getAuthenticatedInfo() {
        return authenticatedInfo;
    }

    public void setAuthenticatedInfo(String authenticatedInfo) {
        this.authenticatedInfo = authenticatedInfo;
    }

    private String picUrl="";
    private String authenticatedInfo="";

    public boolean isCanShareByCurrentAgent() {
        return canShareByCurrentAgent;
    }

    public void setCanShareByCurrentAgent(boolean canShareByCurrentAgent) {
        this.canShareByCurrentAgent = canShareByCurrentAgent;
    }

    /**
     * A boolean here, while ArticleInfo stores the same-named value as an int.
     */
    private boolean canShareByCurrentAgent;


    public int getTmallShopCode() {
        return tmallShopCode;
    }

    public void setTmallShopCode(int tmallShopCode) {
        this.tmallShopCode = tmallShopCode;
    }

    /**
     * Separate from tmallShopId; the two are stored independently and neither is derived from the
     * other.
     */
    private int tmallShopCode;

    public int getLocalItemId() {
        return localItemId;
    }

    public void setLocalItemId(int localItemId) {
        this.localItemId = localItemId;
    }

    //判断此百科商品是否是从本地商品数据库查询所得
    private int localItemId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    private String title = "";



    private String summary = "";

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public int getSharedCount() {
        return sharedCount;
    }

    /**
     * An int here, whereas ArticleInfo keeps sharedCount as a String.
     */
    private int sharedCount;

    public void setSharedCount(int sharedCount) {
        this.sharedCount = sharedCount;
    }
}
