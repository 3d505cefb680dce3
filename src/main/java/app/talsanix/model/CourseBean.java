/*
 * Bean for one entry holding an iv_pic int and a function name, plus one of three extras: a share
 * target, an int type, or a url with a background colour, depending on which constructor built it.
 * Fields a constructor does not set keep Java defaults, so an entry made with the type constructor
 * has a null media and url and a background colour of 0.
 */
package app.talsanix.model;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class CourseBean {

    public int getIv_pic() {
        return iv_pic;
    }

    public void setIv_pic(int iv_pic) {
        this.iv_pic = iv_pic;
    }

    private int iv_pic;

    public String getFunctionName() {
        return functionName;
    }

    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }

    private String functionName;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    private String url;

    /**
     * Set by the second constructor or by setType, and 0 otherwise.
     */
    private int type;

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    private int backgroundColor;

    public SHARE_MEDIA getMedia() {
        return media;
    }

    /**
     * Has no setter; only the first constructor assigns it.
     */
    private SHARE_MEDIA media;

    public CourseBean(int iv_pic, String functionName, SHARE_MEDIA media) {
        this.iv_pic = iv_pic;
        this.functionName = functionName;
        this.media = media;
    }

    public CourseBean(int iv_pic, String functionName, int type) {
        this.iv_pic = iv_pic;
        this.functionName = functionName;
        this.type = type;
    }
    public CourseBean(int iv_pic, String functionName,String url,int backgroundColor) {
        this.iv_pic = iv_pic;
        this.functionName = functionName;
        this.url = url;
        this.backgroundColor = backgroundColor;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
