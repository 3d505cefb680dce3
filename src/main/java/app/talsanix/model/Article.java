/*
 * Pairs a total count with a list of ArticleInfo, both fixed by the constructor; totalCount is
 * stored as given, not taken from the list size.
 */
package app.talsanix.model;

import java.util.List;

public class Article {
    public int getTotalCount() {
        return totalCount;
    }

    private int totalCount = 0;

    public List<ArticleInfo> getArticleList() {
        return lst;
    }

    private List<ArticleInfo> lst;

    public Article(int totalCount, List<ArticleInfo> lst) {
        this.totalCount = totalCount;
        this.lst = lst;
    }
}
