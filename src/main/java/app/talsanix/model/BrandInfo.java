/*
 * Serializable bean for a brand or shop: names, logos and introduction text, counts of new entries
 * and products, and flags about its authorization, origin and link to the current agent. Every
 * setter only stores its argument, and no field is computed from another. Most shop text fields
 * start as empty strings, while signature, commission, tmallShopType, created, agentShopFrom and
 * the newItemWiki strings start as null, so code that reads those must handle null.
 */
package app.talsanix.model;

import java.io.Serializable;
import java.util.List;

public class BrandInfo implements Serializable {


    /**
     * Held apart from newArticleCount and newProductCount; setting one does not change the others.
     */
    private int newItemWikipeidaNum;
    private String newItemWikiTitle;
    private String newItemWikiPic;


    /**
     * These text fields default to empty strings, so an unset value reads back as "" rather than
     * null.
     */
    private String shopLogoUrl = "";
    private String shopName = "";
    private String nick = "";
    private String shopCode = "";
    /**
     * A String, while agentShopId is an int; the two are separate values.
     */
    private String shopId = "";
    private String shopBgLogoUrl = "";
    private String shopIntroduction = "";
    private String u1cityCode = "";
    /**
     * No initializer for signature or commission, so both read back as null until set.
     */
    private String signature;
    private String commission;

    public String getTmallShopType() {
        return tmallShopType;
    }

    public void setTmallShopType(String tmallShopType) {
        this.tmallShopType = tmallShopType;
    }

    private String tmallShopType;

    public int getIsShortCut() {
        return isShortCut;
    }

    public void setIsShortCut(int isShortCut) {
        this.isShortCut = isShortCut;
    }

    /**
     * Stored as an int rather than a boolean; a fresh instance reads 0.
     */
    private int isShortCut;

    public List<String> getProPics() {
        return proPics;
    }

    /**
     * Stores the given list reference as is, so later changes to that list show through
     * getProPics, and Java serialization of this object needs the list itself to be serializable;
     * null is accepted.
     */
    public void setProPics(List<String> proPics) {
        this.proPics = proPics;
    }

    private List<String> proPics;


    /**
     * Defaults to 0, like the other uninitialized int fields.
     */
    private int distributionStatus;
    private String created;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Like hasStore and haveAgentShop, defaults to false until set.
     */
    private boolean enabled;

    public boolean isHasStore() {
        return hasStore;
    }

    public void setHasStore(boolean hasStore) {
        this.hasStore = hasStore;
    }

    private boolean hasStore;

    public int getNewArticleCount() {
        return newArticleCount;
    }

    public void setNewArticleCount(int newArticleCount) {
        this.newArticleCount = newArticleCount;
    }

    public int getNewProductCount() {
        return newProductCount;
    }

    public void setNewProductCount(int newProductCount) {
        this.newProductCount = newProductCount;
    }

    //品牌新上百科图规格数目
    private int newArticleCount;
    //新上商品数
    private int newProductCount;

    public boolean isHaveAgentShop() {
        return haveAgentShop;
    }

    public void setHaveAgentShop(boolean haveAgentShop) {
        this.haveAgentShop = haveAgentShop;
    }

    private boolean haveAgentShop;

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public String getTitleString() {
        return titleString;
    }

    public void setTitleString(String titleString) {
        this.titleString = titleString;
    }

    /**
     * Unlike created and signature, starts as an empty string.
     */
    private String titleString="";

    public String getShopId() {
        return shopId;
    }

    public int getRelationshipWithAgent() {
        return relationshipWithAgent;
    }

    /**
     * Takes any int without checking it against the -1, 0 and 1 values noted on the field; a fresh
     * instance reads 0, the value that note gives for not linked.
     */
    public void setRelationshipWithAgent(int relationshipWithAgent) {
        this.relationshipWithAgent = relationshipWithAgent;
    }



    //品牌与当前代理商的关系(-1=系统没有关联数据，0=未关联，1=已关联)
    private int relationshipWithAgent;

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getShopCode() {
        return shopCode;
    }

    public void setShopCode(String shopCode) {
        this.shopCode = shopCode;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopLogoUrl() {
        return shopLogoUrl;
    }

    public void setShopLogoUrl(String shopLogoUrl) {
        this.shopLogoUrl = shopLogoUrl;
    }

    public String getShopIntroduction() {
        return shopIntroduction;
    }

    public void setShopIntroduction(String shopIntroduction) {
        this.shopIntroduction = shopIntroduction;
    }

    public String getU1cityCode() {
        return u1cityCode;
    }

    public void setU1cityCode(String u1cityCode) {
        this.u1cityCode = u1cityCode;
    }

    public boolean isSessionKeyExpired() {
        return sessionKeyExpired;
    }

    /**
     * Defaults to false, so a fresh instance reports the authorization as not expired until this
     * is called.
     */
    public void setSessionKeyExpired(boolean sessionKeyExpired) {
        this.sessionKeyExpired = sessionKeyExpired;
    }

    //授权是否过期
    private boolean sessionKeyExpired;

    public boolean isPrimitive() {
        return isPrimitive;
    }

    public void setPrimitive(boolean primitive) {
        isPrimitive = primitive;
    }

    //是否是原创品牌
    private boolean isPrimitive;

    public String getAgentShopFrom() {
        return agentShopFrom;
    }

    /**
     * The field has no initializer, so getAgentShopFrom returns null until this is called.
     */
    public void setAgentShopFrom(String agentShopFrom) {
        this.agentShopFrom = agentShopFrom;
    }

    //品牌来源（孩印、默认淘系）
    private String agentShopFrom;

    public int getDistributionStatus() {
        return distributionStatus;
    }

    public void setDistributionStatus(int distributionStatus) {
        this.distributionStatus = distributionStatus;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public int getAgentShopId() {
        return agentShopId;
    }

    public void setAgentShopId(int agentShopId) {
        this.agentShopId = agentShopId;
    }

    /**
     * An int id, unlike the String shopId and shopCode.
     */
    private int agentShopId;

    public String getShopBgLogoUrl() {
        return shopBgLogoUrl;
    }

    public void setShopBgLogoUrl(String shopBgLogoUrl) {
        this.shopBgLogoUrl = shopBgLogoUrl;
    }

    public String getCreated() {
        return created;
    }

    /**
     * Stored as raw text with no parsing or format check.
     */
    public void setCreated(String created) {
        this.created = created;
    }

    public int getNewItemWikipeidaNum() {
        return newItemWikipeidaNum;
    }

    public void setNewItemWikipeidaNum(int newItemWikipeidaNum) {
        this.newItemWikipeidaNum = newItemWikipeidaNum;
    }

    public String getNewItemWikiTitle() {
        return newItemWikiTitle;
    }

    public void setNewItemWikiTitle(String newItemWikiTitle) {
        this.newItemWikiTitle = newItemWikiTitle;
    }

    public String getNewItemWikiPic() {
        return newItemWikiPic;
    }

    public void setNewItemWikiPic(String newItemWikiPic) {
        this.newItemWikiPic = newItemWikiPic;
    }
}
