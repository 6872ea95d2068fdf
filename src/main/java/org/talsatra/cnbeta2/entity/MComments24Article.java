/*
 * Article entry carrying a comment count, built only from a parsed JSON map holding sid, title and
 * comments.
 */
package org.talsatra.cnbeta2.entity;

import java.util.Map;

public class MComments24Article extends BaseArticle {

	private int comments = 0;

	public MComments24Article(Map<String,Object> json) {
		super();
		parse(json);
	}

	/**
	 * Values are read through toString, so 12 and "12" both parse; a missing key throws
	 * NullPointerException.
	 */
	private void parse(Map<String,Object> json) {
		setSid(Long.parseLong(json.get("sid").toString()));
		setTitle(json.get("title").toString());
		setComments(Integer.parseInt(json.get("comments").toString()));
	}

	public int getComments() {
		return comments;
	}

	public void setComments(int comments) {
		this.comments = comments;
	}
	
}
