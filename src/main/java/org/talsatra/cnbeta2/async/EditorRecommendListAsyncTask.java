/*
 * Loads one page of editor-recommended items in the background; getLoader builds a new loader on
 * each call from the page number the subclass returns.
 */
package org.talsatra.cnbeta2.async;

import java.util.List;

import org.talsatra.cnbeta2.entity.EditorRecommend;
import org.talsatra.cnbeta2.loader.AbstractLoader;
import org.talsatra.cnbeta2.loader.EditorRecommendListLoader;

public abstract class EditorRecommendListAsyncTask extends
		AbstractLoaderAsyncTask<List<EditorRecommend>> {

	@Override
	public AbstractLoader<List<EditorRecommend>> getLoader() {

		return new EditorRecommendListLoader(getPage());
	}

	protected abstract int getPage();
}
