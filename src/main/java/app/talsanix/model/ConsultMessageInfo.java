/*
 * Serializable bean for one message: agent and shop ids, a belong tag, a creation time and content
 * text. The getters for agentId, tmallShopId, belong and created are named with a ge prefix, and
 * only content has a get getter. created and content start as empty strings, and belong starts as
 * null.
 */
package app.talsanix.model;

import java.io.Serializable;

public class ConsultMessageInfo implements Serializable {
    private int agentId;

    public int geAgentId() {
        return agentId;
    }

    public void setAgentId(int agentId) {
        this.agentId = agentId;
    }

    public int geTmallShopId() {
        return tmallShopId;
    }

    public void setTmallShopId(int tmallShopId) {
        this.tmallShopId = tmallShopId;
    }

    public String geBelong() {
        return belong;
    }

    public void setBelong(String belong) {
        this.belong = belong;
    }

    private int tmallShopId;
    private String belong;
    public String geCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    private String created="";

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    private String content="";


}
