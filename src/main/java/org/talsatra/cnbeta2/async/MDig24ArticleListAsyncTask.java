/*
 * Loads one page of MDig24Article items in the background by passing the subclass's page number to
 * a newly built MDig24ListLoader.
 */
package org.talsatra.cnbeta2.async;

import java.util.List;

import org.talsatra.cnbeta2.entity.MDig24Article;
import org.talsatra.cnbeta2.loader.AbstractLoader;
import org.talsatra.cnbeta2.loader.MDig24ListLoader;

public abstract class MDig24ArticleListAsyncTask extends
		AbstractLoaderAsyncTask<List<MDig24Article>> {

	@Override
	public AbstractLoader<List<MDig24Article>> getLoader() {

		return new MDig24ListLoader(getPage());
	}

	protected abstract int getPage();
}
