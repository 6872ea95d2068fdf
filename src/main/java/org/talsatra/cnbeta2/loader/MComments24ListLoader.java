/*
 * Fetches one page of the mobile site's 24-hour most-commented list and scrapes each entry's
 * title, sid and comment count into JSON. It then turns those entries into MComments24Article
 * objects. httpLoad downloads and parses the page, then caches the parsed JSON array with
 * writeDisk. fromDisk reads that same JSON text back, so the cache holds JSON, not HTML. The page
 * number picks both the URL and the cache file name.
 */
package org.talsatra.cnbeta2.loader;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.talsatra.cnbeta2.client.CnBetaHttpClient;
import org.talsatra.cnbeta2.client.RequestContext;
import org.talsatra.cnbeta2.entity.MComments24Article;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * 24小时最热评论的文章
 */
public class MComments24ListLoader extends AbstractLoader<List<MComments24Article>> {

    /**
     * {0} is replaced by the page number, as in list_hotcomments_2.htm for page 2.
     */
    public static final String URL_FORMAT = "http://m.cnbeta.com/list_hotcomments_{0}.htm";

    private int page;

    public MComments24ListLoader(int page) {
        this.page = page;
    }

    public int getPage() {
        return page;
    }

    @Override
    public List<MComments24Article> fromDisk(File baseDir) throws Exception {
        JSONArray mComments24JSONArray = (JSONArray) JSONValue.parse(readDisk(baseDir));
        List<MComments24Article> mComments24Articles = new ArrayList<MComments24Article>(mComments24JSONArray.size());

        for (int i = 0; i < mComments24JSONArray.size(); i++) {
            JSONObject jsonObject = (JSONObject) mComments24JSONArray.get(i);
            mComments24Articles.add(new MComments24Article(jsonObject));
        }
        return mComments24Articles;
    }

    @Override
    public List<MComments24Article> httpLoad(File baseDir, RequestContext requestContext) throws Exception {
        String responseHTML = CnBetaHttpClient.getInstance().httpGet(getURL(), requestContext);
        JSONArray mComments24ArticleJSONArray = parsePage(responseHTML);

        List<MComments24Article> mComments24Articles = new ArrayList<MComments24Article>();
        for (Object jsonObject : mComments24ArticleJSONArray) {
            mComments24Articles.add(new MComments24Article((JSONObject) jsonObject));
        }
        // The file is written only after every element has parsed and every entity has been built,
        // so a parse error leaves nothing saved.
        writeDisk(baseDir, mComments24ArticleJSONArray.toJSONString());
        return mComments24Articles;
    }

    private String getURL() {
        // The page is passed as a string so MessageFormat does not insert grouping separators;
        // page 1234 would otherwise become 1,234 in the URL.
        return MessageFormat.format(URL_FORMAT, "" + getPage());
    }

    private JSONArray parsePage(String responseHTML) {
        JSONArray comments24ArticlesJSONArray = new JSONArray();
        Elements elements = Jsoup.parse(responseHTML, "UTF-8").select("li.clear");
        for (Element element : elements) {
            comments24ArticlesJSONArray.add(parseComments24ArticleElement(element));
        }
        return comments24ArticlesJSONArray;
    }

    private JSONObject parseComments24ArticleElement(Element comments24Element) {
        // Each matched item must hold an a and an i element; otherwise first() yields null and
        // parsing throws.
        Element hrefElement = comments24Element.getElementsByTag("a").first();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("title", hrefElement.text());
        String href = hrefElement.attr("href");
        // This takes the six characters before the last four; for an href ending in 123456.htm it
        // gives 123456. A non-numeric slice throws NumberFormatException.
        jsonObject.put("sid", Long.parseLong(href.substring(href.length() - 10, href.length() - 4)));
        jsonObject.put("comments", Integer.parseInt(comments24Element.getElementsByTag("i").first().text().trim()));

        return jsonObject;
    }

    @Override
    public String getFileName() {
        return "comments24_" + getPage();
    }
}
