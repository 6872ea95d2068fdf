package org.talsatra.cnbeta2.entity;

/**
 * One article, named by its sid and title, whose comments are loaded.
 */
public class Content extends BaseArticle {

	public Content(long sid, String title) {
		super();
		setSid(sid);
		setTitle(title);
	}
}
