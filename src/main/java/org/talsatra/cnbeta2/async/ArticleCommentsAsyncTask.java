/*
 * Loads the comment list for one article in the background; each getLoader call builds a fresh
 * comments loader from the article content the subclass returns.
 */
package org.talsatra.cnbeta2.async;

import java.util.List;

import org.talsatra.cnbeta2.entity.Comment;
import org.talsatra.cnbeta2.entity.Content;
import org.talsatra.cnbeta2.loader.AbstractLoader;
import org.talsatra.cnbeta2.loader.ArticleCommentsLoader;

public abstract class ArticleCommentsAsyncTask extends AbstractLoaderAsyncTask<List<Comment>> {

	@Override
	public AbstractLoader<List<Comment>> getLoader() {
		return new ArticleCommentsLoader(getArticleContent());
	}

	protected abstract Content getArticleContent();
}
