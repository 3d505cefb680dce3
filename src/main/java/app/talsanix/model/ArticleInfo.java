/*
 * Serializable bean holding an entry's price, shop, publisher, share and favorite data. Most
 * fields start as 0, "" or false, so unset strings read back as empty rather than null unless a
 * caller stores null. Several fields have two accessor names: id is reached by getId/getArticleId
 * and setId/setArticleId, title by setTitle/setTitile, and addtime by getAddtime/getAddTime. The
 * only setter with a side effect is setIsFavorite, which can also switch on isCollect.
 */
package app.talsanix.model;

import java.io.Serializable;

public class ArticleInfo implements Serializable {
    /**
     * Backing field for both the id and articleId accessor pairs, so setting through one pair
     * changes what the other returns.
     */
    private int id = 0;
    private int agentShopId = 0;
    private int tmallShopId = 0;
    //0=没请求状态，1=商品展示倾向页，2=宝贝详情页
    private int baiKeType = 0;
    private double commissionPrice = 0.0;
    private double itemPrice = 0.0;
    //判断此百科商品是否是从本地商品数据库查询所得
    private int localItemId = 0;
    /**
     * Written by both setTitle and setTitile; getTitle reads it.
     */
    private String title = "";
    private boolean recomm = false;
    //0.0 表示没在内容平台分享过 , 大于1.0 表示在内容平台分享过
    private String sharedCount = "";
    private String comeFrom = "";
    /**
     * Read by both getAddtime and getAddTime, which return the same value.
     */
    private String addtime = "";
    private String introduction = "";
    private String picurl = "";
    private String itemWikipediaType = "";
    private String businessId = "";
    private String tmallShopLogo = "";
    private String shareOrderPic = "";
    private int publisherId = 0;
    private String publisherUrl = "";
    private String tid = "";
    /**
     * Kept as a String, unlike itemPrice and commissionPrice, which are doubles.
     */
    private String currentPrice = "";
    private String sharetime = "";
    private String recommendTime = "";
    private int isTop = 0;
    /**
     * No initializer, so it starts at Java's default 0, as do canShareByCurrentAgent,
     * picAspectRatio and isFavorite.
     */
    private int itemTabType;
    private boolean myOrder= false;

    public String getShareOrderPicOne() {
        return shareOrderPicOne;
    }

    public void setShareOrderPicOne(String shareOrderPicOne) {
        this.shareOrderPicOne = shareOrderPicOne;
    }

    /**
     * Separate from shareOrderPic; each has its own setter and neither updates the other.
     */
    private String shareOrderPicOne="";

    public boolean isMyOrder() {
        return myOrder;
    }

    public void setMyOrder(boolean myOrder) {
        this.myOrder = myOrder;
    }

    public int getIsTop() {
        return isTop;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    public String getRecommendTime() {
        return recommendTime;
    }

    public void setRecommendTime(String recommendTime) {
        this.recommendTime = recommendTime;
    }

    private int canShareByCurrentAgent;

    public int getCanShareByCurrentAgent() {
        return canShareByCurrentAgent;
    }

    public void setCanShareByCurrentAgent(int canShareByCurrentAgent) {
        this.canShareByCurrentAgent = canShareByCurrentAgent;
    }

    private double picAspectRatio;

    public double getPicAspectRatio() {
        return picAspectRatio;
    }

    public void setPicAspectRatio(double picAspectRatio) {
        this.picAspectRatio = picAspectRatio;
    }

    /**
     * Set directly by setCollect, and also forced to true by setIsFavorite(1).
     */
    private boolean isCollect = false;
    private int isFavorite;

    public String getSharetime() {
        return sharetime;
    }

    public void setSharetime(String sharetime) {
        this.sharetime = sharetime;
    }

    public double getCommissionPrice() {
        return commissionPrice;
    }

    public void setCommissionPrice(double commissionPrice) {
        this.commissionPrice = commissionPrice;
    }

    public String getCurrentPrice() {
        return currentPrice;
    }

    public void setCurrentPrice(String currentPrice) {
        this.currentPrice = currentPrice;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public int getItemTabType() {
        return itemTabType;
    }

    public void setItemTabType(int itemTabType) {
        this.itemTabType = itemTabType;
    }

    public boolean isCollect() {
        return isCollect;
    }

    public void setCollect(boolean collect) {
        isCollect = collect;
    }

    public int getIsFavorite() {
        return isFavorite;
    }

    /**
     * Stores any value, but only 1 touches isCollect, and only to set it true; no value clears it.
     * Example: setIsFavorite(1) then setIsFavorite(0) leaves isFavorite at 0 while isCollect stays
     * true until setCollect(false) is called.
     */
    public void setIsFavorite(int isFavorite) {
        if(isFavorite==1){
            isCollect=true;
        }
        this.isFavorite = isFavorite;
    }


    public int getLocalItemId() {
        return localItemId;
    }

    public void setLocalItemId(int localItemId) {
        this.localItemId = localItemId;
    }

    public int getPublisherId() {
        return publisherId;
    }

    public void setPublisherId(int publisherId) {
        this.publisherId = publisherId;
    }

    public String getPublisherUrl() {
        return publisherUrl;
    }

    public void setPublisherUrl(String publisherUrl) {
        this.publisherUrl = publisherUrl;
    }

    public int getAgentShopId() {
        return agentShopId;
    }

    public void setAgentShopId(int agentShopId) {
        this.agentShopId = agentShopId;
    }

    public int getBaiKeType() {
        return baiKeType;
    }

    public void setBaiKeType(int baiKeType) {
        this.baiKeType = baiKeType;
    }

    public int getTmallShopId() {
        return tmallShopId;
    }

    public void setTmallShopId(int tmallShopId) {
        this.tmallShopId = tmallShopId;
    }

    public String getShareOrderPic() {
        return shareOrderPic;
    }

    public void setShareOrderPic(String shareOrderPic) {
        this.shareOrderPic = shareOrderPic;
    }

    public double getItemPrice() {
        return itemPrice;
    }

    public void setItemPrice(double itemPrice) {
        this.itemPrice = itemPrice;
    }

    /**
     * Same field as setArticleId.
     */
    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public String getTmallShopLogo() {
        return tmallShopLogo;
    }

    public void setTmallShopLogo(String tmallShopLogo) {
        this.tmallShopLogo = tmallShopLogo;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setRecomm(boolean recomm) {
        this.recomm = recomm;
    }

    public String getComeFrom() {
        return comeFrom;
    }

    public void setComeFrom(String comeFrom) {
        this.comeFrom = comeFrom;
    }

    public void setSharedCount(String sharedCount) {
        this.sharedCount = sharedCount;
    }

    public String getSharedCount() {
        return sharedCount;
    }

    /**
     * Boxed overload; the value is unboxed on assignment, so passing null throws
     * NullPointerException. A plain boolean argument binds to the primitive overload instead.
     */
    public void setRecomm(Boolean recomm) {
        this.recomm = recomm;
    }

    public boolean getRecomm() {
        return recomm;
    }


    /**
     * Alias of setId; both write the one id field.
     */
    public void setArticleId(int ArticleId) {
        this.id = ArticleId;
    }


    public int getArticleId() {
        return id;
    }

    /**
     * Alias of setTitle; both write title.
     */
    public void setTitile(String Title) {
        this.title = Title;
    }

    public String getTitle() {
        return title;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    /**
     * Alias of getAddtime, differing only in letter case.
     */
    public String getAddTime() {
        return addtime;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setItemWikipediaType(String itemWikipediaType) {
        this.itemWikipediaType = itemWikipediaType;
    }

    public String getItemWikipediaType() {
        return itemWikipediaType;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public String getBusinessId() {
        return businessId;
    }
}
