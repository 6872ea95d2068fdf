/*
 * Loads the editor-recommendation list through the list loader, fixed to the EDITOR_COMMEND type.
 */
package org.talsatra.cnbeta2.loader;

import org.talsatra.cnbeta2.entity.EditorRecommend;
import org.json.simple.JSONObject;

/**
 * 编辑推荐
 */
public class EditorRecommendListLoader extends AbstractListLoader<EditorRecommend> {

    public EditorRecommendListLoader(int page) {
        super(AbstractListLoader.Type.EDITOR_COMMEND, page);
    }

    @Override
    protected EditorRecommend newEntity(JSONObject jsonObject) {
        EditorRecommend editorRecommend = new EditorRecommend(jsonObject);
        // A sid of 0 means there is no usable entry, so null is returned instead of an entity.
        if(editorRecommend.getSid() == 0){
            editorRecommend = null;
        }
        return editorRecommend;
    }

}
