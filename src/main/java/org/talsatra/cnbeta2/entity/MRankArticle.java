package org.talsatra.cnbeta2.entity;

import java.util.Map;

public class MRankArticle extends BaseArticle {

	public MRankArticle(Map<String,Object> json) {
		super();
		parse(json);
	}

	/**
	 * Keys sid and title are required; sid must parse as a long.
	 */
	private void parse(Map<String,Object> json) {
		setSid(Long.parseLong(json.get("sid").toString()));
		setTitle(json.get("title").toString());
	}
}
