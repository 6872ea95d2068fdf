/*
 * Loads one page of MComments24Article items in the background; getLoader passes the subclass's
 * page number to a new MComments24ListLoader on every call.
 */
package org.talsatra.cnbeta2.async;

import java.util.List;

import org.talsatra.cnbeta2.entity.MComments24Article;
import org.talsatra.cnbeta2.loader.AbstractLoader;
import org.talsatra.cnbeta2.loader.MComments24ListLoader;

public abstract class MComments24ArticleListAsyncTask extends
		AbstractLoaderAsyncTask<List<MComments24Article>> {

	@Override
	public AbstractLoader<List<MComments24Article>> getLoader() {

		return new MComments24ListLoader(getPage());
	}

	protected abstract int getPage();
}
