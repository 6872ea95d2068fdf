package org.talsatra.cnbeta2.loader;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import org.talsatra.cnbeta2.client.CnBetaHttpClient;
import org.talsatra.cnbeta2.client.RequestContext;
import org.talsatra.cnbeta2.exception.NoDataInfoException;

/**
 * Loads one page of a JSONP list of the site. The unwrapped JSON, {"result":[...]}, is what the
 * cache keeps.
 */
public abstract class AbstractListLoader<T> extends AbstractLoader<List<T>> {

	public static final String URL_FORMAT = "http://www.cnbeta.com/more.htm?jsoncallback={0}&type={1}&page={2}&_={3}";

	public enum Type {
		ALL("all"), EDITOR_COMMEND("recommend"), HOT_COMMENT("comment");

		private final String value;

		Type(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}

	private static final Random RANDOM = new Random();

	private Type type;

	private int page;

	public AbstractListLoader(Type type, int page) {
		this.type = type;
		this.page = page;
	}

	public int getPage() {
		return page;
	}

	protected String getURL() {
		// Numbers go in as strings so MessageFormat does not group their digits.
		return MessageFormat.format(URL_FORMAT, randomJQueryCallback(), type.getValue(), page + "",
				System.currentTimeMillis() + "");
	}

	/**
	 * A callback name in the form jQuery's JSONP requests use.
	 */
	protected String randomJQueryCallback() {
		return "jQuery1800" + Math.abs(RANDOM.nextLong()) + "_" + System.currentTimeMillis();
	}

	/**
	 * Builds the entity of one JSON object of the list; null drops the entry.
	 */
	protected abstract T newEntity(JSONObject jsonObject);

	protected void checkEmptyResult(List<T> result) throws Exception {
		if (getPage() > 1 && result.isEmpty()) {
			throw new NoDataInfoException("没有数据啦!");
		}
	}

	@Override
	public List<T> httpLoad(File baseDir, RequestContext requestContext) throws Exception {
		String response = CnBetaHttpClient.getInstance().httpGet(getURL(), requestContext);
		// strip the JSONP callback wrapper
		String responseJSONString = response.substring(response.indexOf('(') + 1, response.lastIndexOf(')'));
		List<T> result = parse(responseJSONString);
		checkEmptyResult(result);
		writeDisk(baseDir, responseJSONString);
		return result;
	}

	@Override
	public List<T> fromDisk(File baseDir) throws Exception {
		return parse(readDisk(baseDir));
	}

	private List<T> parse(String jsonString) {
		JSONObject json = (JSONObject) JSONValue.parse(jsonString);
		JSONArray jsonArray = (JSONArray) json.get("result");
		List<T> result = new ArrayList<T>(jsonArray.size());
		for (Object jsonObject : jsonArray) {
			T entity = newEntity((JSONObject) jsonObject);
			if (entity != null) {
				result.add(entity);
			}
		}
		return result;
	}

	@Override
	public String getFileName() {
		return "list_" + type.getValue() + "_" + page;
	}
}
