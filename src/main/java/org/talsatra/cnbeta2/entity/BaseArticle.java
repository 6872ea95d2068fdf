package org.talsatra.cnbeta2.entity;

/**
 * What every article-like entry has: the article's id (sid) and its title.
 */
public class BaseArticle {

	private long sid;

	private String title;

	public BaseArticle() {
	}

	public long getSid() {
		return sid;
	}

	public void setSid(long sid) {
		this.sid = sid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
