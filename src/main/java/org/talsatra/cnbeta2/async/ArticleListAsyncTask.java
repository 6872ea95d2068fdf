/*
 * Fetches one page of articles for a category in the background; subclasses supply the category
 * and page, which getLoader hands to a new list loader.
 */
package org.talsatra.cnbeta2.async;

import java.util.List;

import org.talsatra.cnbeta2.entity.Article;
import org.talsatra.cnbeta2.loader.AbstractListLoader;
import org.talsatra.cnbeta2.loader.AbstractLoader;
import org.talsatra.cnbeta2.loader.ArticleListLoader;

public abstract class ArticleListAsyncTask extends
		AbstractLoaderAsyncTask<List<Article>> {

	@Override
	public AbstractLoader<List<Article>> getLoader() {
		return new ArticleListLoader(getCategory(), getPage());
	}

	protected abstract int getPage();

	protected abstract AbstractListLoader.Type getCategory();

}
