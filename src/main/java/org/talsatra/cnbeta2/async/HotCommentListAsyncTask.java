/*
 * Loads one page of hot comments in the background by handing the subclass's page number to a
 * newly built hot-comment loader.
 */
package org.talsatra.cnbeta2.async;

import java.util.List;

import org.talsatra.cnbeta2.entity.HotComment;
import org.talsatra.cnbeta2.loader.AbstractLoader;
import org.talsatra.cnbeta2.loader.HotCommentListLoader;

public abstract class HotCommentListAsyncTask extends
		AbstractLoaderAsyncTask<List<HotComment>> {

	@Override
	public AbstractLoader<List<HotComment>> getLoader() {
		return new HotCommentListLoader(getPage());
	}

	protected abstract int getPage();
}
