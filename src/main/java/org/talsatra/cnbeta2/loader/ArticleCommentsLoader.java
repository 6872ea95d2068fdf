/*
 * Loads an article's comments as a one-page JSONP list. It reuses the parsing, empty check and
 * caching of AbstractListLoader with its own URL and file name.
 */
package org.talsatra.cnbeta2.loader;

import java.text.MessageFormat;

import org.json.simple.JSONObject;
import org.talsatra.cnbeta2.entity.Comment;
import org.talsatra.cnbeta2.entity.Content;

/**
 * 文章评论: one article's comments, a JSONP list of one page.
 */
public class ArticleCommentsLoader extends AbstractListLoader<Comment> {

	public static final String URL_FORMAT = "http://www.cnbeta.com/comment.htm?jsoncallback={0}&sid={1}&_={2}";

	private Content content;

	public ArticleCommentsLoader(Content content) {
		// Page 1 keeps checkEmptyResult from throwing, so an article with no comments gives an
		// empty list.
		super(Type.ALL, 1);
		this.content = content;
	}

	@Override
	protected String getURL() {
		return MessageFormat.format(URL_FORMAT, randomJQueryCallback(), content.getSid() + "",
				System.currentTimeMillis() + "");
	}

	@Override
	protected Comment newEntity(JSONObject jsonObject) {
		return new Comment(jsonObject);
	}

	@Override
	public String getFileName() {
		return "comments_" + content.getSid();
	}
}
