/*
 * Fetches one page of the mobile site's 24-hour dig list and scrapes each entry's title, sid and
 * dig count. It builds MDig24Article objects from those entries. httpLoad downloads and parses the
 * page and caches the resulting JSON array. fromDisk reads that JSON back under the same
 * page-based file name.
 */
package org.talsatra.cnbeta2.loader;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.talsatra.cnbeta2.client.CnBetaHttpClient;
import org.talsatra.cnbeta2.client.RequestContext;
import org.talsatra.cnbeta2.entity.MDig24Article;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * 抓取24小时热门
 */
public class MDig24ListLoader extends AbstractLoader<List<MDig24Article>> {

    /**
     * {0} takes the page number, as in list_dig_3.htm for page 3.
     */
    public static final String URL_FORMAT = "http://m.cnbeta.com/list_dig_{0}.htm";

    private int page;

    public MDig24ListLoader(int page) {
        this.page = page;
    }

    public int getPage() {
        return page;
    }

    @Override
    public List<MDig24Article> fromDisk(File baseDir) throws Exception {
        JSONArray mDig24JSONArray = (JSONArray) JSONValue.parse(readDisk(baseDir));
        List<MDig24Article> mDig24Articles = new ArrayList<MDig24Article>(mDig24JSONArray.size());

        for (int i = 0; i < mDig24JSONArray.size(); i++) {
            JSONObject jsonObject = (JSONObject) mDig24JSONArray.get(i);
            mDig24Articles.add(new MDig24Article(jsonObject));
        }
        return mDig24Articles;
    }

    @Override
    public List<MDig24Article> httpLoad(File baseDir, RequestContext requestContext) throws Exception {
        String responseHTML = CnBetaHttpClient.getInstance().httpGet(getURL(), requestContext);
        JSONArray mDig24ArticleJSONArray = parsePage(responseHTML);

        List<MDig24Article> mDig24Articles = new ArrayList<MDig24Article>();
        for (Object jsonObject : mDig24ArticleJSONArray) {
            mDig24Articles.add(new MDig24Article((JSONObject) jsonObject));
        }
        // The array is written only after all parsing succeeds, and it is saved as JSON so
        // fromDisk can parse it directly.
        writeDisk(baseDir, mDig24ArticleJSONArray.toJSONString());
        return mDig24Articles;
    }

    private String getURL() {
        // Passing the page as a string keeps MessageFormat from inserting grouping separators,
        // such as 1,000 for page 1000.
        return MessageFormat.format(URL_FORMAT, "" + getPage());
    }

    private JSONArray parsePage(String responseHTML) {
        JSONArray dig24ArticlesJSONArray = new JSONArray();
        Elements elements = Jsoup.parse(responseHTML, "UTF-8").select("li.clear");
        for (Element element : elements) {
            dig24ArticlesJSONArray.add(parseDig24ArticleElement(element));
        }
        return dig24ArticlesJSONArray;
    }

    private JSONObject parseDig24ArticleElement(Element dig24Element) {
        Element hrefElement = dig24Element.getElementsByTag("a").first();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("title", hrefElement.text());
        String href = hrefElement.attr("href");
        // The sid is the six characters just before the final four of the href, so an href ending
        // in 654321.htm yields 654321; other shapes throw.
        jsonObject.put("sid", Long.parseLong(href.substring(href.length() - 10, href.length() - 4)));
        // The dig count comes from the first i element's trimmed text; a missing i element or
        // non-numeric text throws.
        jsonObject.put("digs", Integer.parseInt(dig24Element.getElementsByTag("i").first().text().trim()));

        return jsonObject;
    }

    @Override
    public String getFileName() {
        return "dig24_" + getPage();
    }
}
