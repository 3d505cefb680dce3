/*
 * Bean for one activity: its id, name, picture and shop, its begin and end times, sales text and
 * total, hasNow and hasNext values with the next window's picture and times, and a list of
 * EndMeetItem entries. Every setter only stores its argument. No field has an initializer, so
 * strings and the item list read back as null and ints as 0 until set.
 */
package app.talsanix.model;

import java.util.List;

public class EndMeetGroup {
    private int activityId;
    private String activityName;
    private String picUrl;
    private int tmallShopId;

    public int getActivityId() {
        return activityId;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public int getTmallShopId() {
        return tmallShopId;
    }

    public void setTmallShopId(int tmallShopId) {
        this.tmallShopId = tmallShopId;
    }

    public String getTmallShopNick() {
        return tmallShopNick;
    }

    public void setTmallShopNick(String tmallShopNick) {
        this.tmallShopNick = tmallShopNick;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * saleNum is text while total is an int; they are stored separately and neither is derived
     * from the other.
     */
    public String getSaleNum() {
        return saleNum;
    }

    public void setSaleNum(String saleNum) {
        this.saleNum = saleNum;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    private String tmallShopNick;

    /**
     * hasNow and hasNext are plain ints, not booleans, and this class gives no meaning to their
     * values.
     */
    public int getHasNow() {
        return hasNow;
    }

    public void setHasNow(int hasNow) {
        this.hasNow = hasNow;
    }

    public int getHasNext() {
        return hasNext;
    }

    public void setHasNext(int hasNext) {
        this.hasNext = hasNext;
    }

    public String getNextPicUrl() {
        return nextPicUrl;
    }

    public void setNextPicUrl(String nextPicUrl) {
        this.nextPicUrl = nextPicUrl;
    }

    /**
     * Begin and end times for both windows are raw strings with no parsing or ordering check, so
     * an end before a begin is stored as given.
     */
    public String getNextBeginTime() {
        return nextBeginTime;
    }

    public void setNextBeginTime(String nextBeginTime) {
        this.nextBeginTime = nextBeginTime;
    }

    public String getNextEndTime() {
        return nextEndTime;
    }

    public void setNextEndTime(String nextEndTime) {
        this.nextEndTime = nextEndTime;
    }

    private String beginTime;
    private String endTime;

    public List<EndMeetItem> getEndItemList() {
        return endItemList;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list are seen through
     * getEndItemList; null is accepted.
     */
    public void setEndItemList(List<EndMeetItem> endItemList) {
        this.endItemList = endItemList;
    }

    private List<EndMeetItem> endItemList;

    private String saleNum;
    private int total;
    private int hasNow;
    private int hasNext;
    private String nextPicUrl;
    private String nextBeginTime;
    private String nextEndTime;
}
