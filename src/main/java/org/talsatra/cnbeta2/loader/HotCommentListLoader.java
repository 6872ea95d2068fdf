/*
 * Loads the hot-comment list through the list loader, fixed to the HOT_COMMENT type, and builds a
 * HotComment from each JSON object.
 */
package org.talsatra.cnbeta2.loader;

import org.talsatra.cnbeta2.entity.HotComment;
import org.json.simple.JSONObject;

/**
 * 最热评论
 */
public class HotCommentListLoader extends AbstractListLoader<HotComment> {

    public HotCommentListLoader(int page) {
        super(Type.HOT_COMMENT, page);
    }

    @Override
    protected HotComment newEntity(JSONObject jsonObject) {
        return new HotComment(jsonObject);
    }
}
