/*
 * Loads MRankArticle items in the background; instead of a page number, the subclass supplies a
 * MRankListLoader.Type that getLoader passes on.
 */
package org.talsatra.cnbeta2.async;

import java.util.List;

import org.talsatra.cnbeta2.entity.MRankArticle;
import org.talsatra.cnbeta2.loader.AbstractLoader;
import org.talsatra.cnbeta2.loader.MRankListLoader;

public abstract class MRankArticleListAsyncTask extends
		AbstractLoaderAsyncTask<List<MRankArticle>> {

	@Override
	public AbstractLoader<List<MRankArticle>> getLoader() {

		return new MRankListLoader(getType());
	}

	protected abstract MRankListLoader.Type getType();
}
