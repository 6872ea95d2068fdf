/*
 * Adapts the generic list loader to produce Article entities, building each one from a single JSON
 * object.
 */
package org.talsatra.cnbeta2.loader;

import org.talsatra.cnbeta2.entity.Article;
import org.json.simple.JSONObject;

public class ArticleListLoader extends AbstractListLoader<Article> {

    public ArticleListLoader(AbstractListLoader.Type type, int page) {
        super(type, page);
    }

    @Override
    protected Article newEntity(JSONObject jsonObject) {
        return new Article(jsonObject);
    }


}
