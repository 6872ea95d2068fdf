package org.talsatra.cnbeta2.entity;

import java.util.Map;

/**
 * A much supported comment, with the sid and title of the article it was made on.
 */
public class HotComment extends BaseArticle {

	private String comment;

	public HotComment(Map<String,Object> json) {
		super();
		parse(json);
	}

	/**
	 * Keys sid, title and comment are required; sid must parse as a long.
	 */
	private void parse(Map<String,Object> json) {
		setSid(Long.parseLong(json.get("sid").toString()));
		setTitle(json.get("title").toString());
		setComment(json.get("comment").toString());
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}
}
