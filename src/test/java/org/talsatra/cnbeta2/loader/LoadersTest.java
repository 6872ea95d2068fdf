/*
 * Calls each loader's httpLoad directly against one SiteStub server shared by the whole class,
 * with a fresh TemporaryFolder as the cache directory for each test and GO as a RequestContext
 * that never aborts. Expected sids follow the data in stubs/site/data.json: range builds stepped
 * sequences and sids pulls the sids out of results, so each comparison checks order as well as
 * content. Some tests read a result back through fromDisk to confirm that httpLoad left a cache
 * file behind.
 */
package org.talsatra.cnbeta2.loader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.talsatra.cnbeta2.TestSupport;
import org.talsatra.cnbeta2.client.CnBetaHttpClient;
import org.talsatra.cnbeta2.client.RequestContext;
import org.talsatra.cnbeta2.entity.Article;
import org.talsatra.cnbeta2.entity.BaseArticle;
import org.talsatra.cnbeta2.entity.Comment;
import org.talsatra.cnbeta2.entity.Content;
import org.talsatra.cnbeta2.entity.EditorRecommend;
import org.talsatra.cnbeta2.entity.HotComment;
import org.talsatra.cnbeta2.entity.MComments24Article;
import org.talsatra.cnbeta2.entity.MDig24Article;
import org.talsatra.cnbeta2.entity.TopicArticle;
import org.talsatra.cnbeta2.exception.LoaderException;
import org.talsatra.cnbeta2.exception.NoCachedImageException;
import org.talsatra.cnbeta2.exception.NoDataInfoException;

import site.SiteStub;

/** The loaders against the stand-in site on stubs/site/data.json. */
public class LoadersTest {

	/**
	 * Its single method returns false; httpClientFailsOnBadStatusAndOnAbort passes one returning
	 * true, and there the client is expected to abort.
	 */
	private static final RequestContext GO = () -> false;

	/**
	 * Static because BeforeClass and AfterClass start and stop one server for every test in the
	 * class.
	 */
	private static SiteStub site;

	@Rule
	public TemporaryFolder cache = new TemporaryFolder();

	@BeforeClass
	public static void startSite() throws Exception {
		site = TestSupport.startSite();
	}

	@AfterClass
	public static void stopSite() {
		site.stop();
	}

	/**
	 * Keeps the input order, so assertEquals on the result also checks ordering.
	 */
	private static List<Long> sids(List<? extends BaseArticle> articles) {
		List<Long> sids = new ArrayList<Long>();
		for (BaseArticle article : articles) {
			sids.add(article.getSid());
		}
		return sids;
	}

	/**
	 * Includes last when it falls on a step: range(200001, 200025, 4) gives 200001, 200005, ...,
	 * 200025, seven values.
	 */
	private static List<Long> range(long first, long last, long step) {
		List<Long> sids = new ArrayList<Long>();
		for (long sid = first; sid <= last; sid += step) {
			sids.add(sid);
		}
		return sids;
	}

	/**
	 * Passes only if httpLoad throws NoDataInfoException with exactly this message; any other
	 * exception propagates and fails the test, and a normal return reaches fail.
	 */
	private void assertNoData(AbstractLoader<?> loader) throws Exception {
		try {
			loader.httpLoad(cache.getRoot(), GO);
			fail("expected NoDataInfoException");
		} catch (NoDataInfoException e) {
			assertEquals("没有数据啦!", e.getMessage());
		}
	}

	@Test
	public void articleListPagesNewestFirstAndFailsPastTheEnd() throws Exception {
		List<Article> page1 = new ArticleListLoader(AbstractListLoader.Type.ALL, 1).httpLoad(cache.getRoot(), GO);
		assertEquals(range(200001, 200010, 1), sids(page1));
		assertEquals(9, page1.get(0).getTopic());
		assertEquals("http://static.cnbeta.com/topics/apple.png", page1.get(0).getLogo());
		assertEquals(range(200011, 200020, 1), sids(new ArticleListLoader(AbstractListLoader.Type.ALL, 2).httpLoad(cache.getRoot(), GO)));
		// Pages 1 and 2 hold data, and page 4 is expected to lie past the end, where the loader
		// must raise NoDataInfoException.
		assertNoData(new ArticleListLoader(AbstractListLoader.Type.ALL, 4));
	}

	@Test
	public void recommendHotCommentAndRealtimeLists() throws Exception {
		List<EditorRecommend> recommends = new EditorRecommendListLoader(1).httpLoad(cache.getRoot(), GO);
		// Seven sids, every fourth one from 200001 to 200025, are expected in order.
		assertEquals(range(200001, 200025, 4), sids(recommends));

		List<HotComment> hot = new HotCommentListLoader(1).httpLoad(cache.getRoot(), GO);
		assertEquals(10, hot.size());
		// comment 5029 has the most support (99); it was made on article 200006
		assertEquals(200006, hot.get(0).getSid());
		// The title comes from the commented article and the text from the comment, both for the
		// top entry.
		assertEquals("云服务降价 第6期", hot.get(0).getTitle());
		assertEquals("这个功能早该有了（30）", hot.get(0).getComment());

		// This loader takes no page; the server treats a missing page as page 1, so the sids match
		// page 1 of ALL.
		assertEquals(range(200001, 200010, 1), sids(new RealtimeArticleListLoader().httpLoad(cache.getRoot(), GO)));
	}

	@Test
	public void mobilePagesParseIntoRankedArticles() throws Exception {
		List<MDig24Article> digs = new MDig24ListLoader(1).httpLoad(cache.getRoot(), GO);
		assertEquals(10, digs.size());
		assertEquals(200010, digs.get(0).getSid());
		assertEquals("卫星发射成功 第10期", digs.get(0).getTitle());
		assertEquals(57, digs.get(0).getDigs());
		// Only the first two entries are compared, as a check that the list runs by digs in
		// descending order.
		assertTrue(digs.get(1).getDigs() <= digs.get(0).getDigs());

		List<MComments24Article> comments = new MComments24ListLoader(1).httpLoad(cache.getRoot(), GO);
		assertEquals(200008, comments.get(0).getSid());
		assertEquals(79, comments.get(0).getComments());
		// A second loader for the same page reads the file that httpLoad wrote into this folder,
		// and its first sid must match.
		assertEquals(comments.get(0).getSid(), new MComments24ListLoader(1).fromDisk(cache.getRoot()).get(0).getSid());

		// Only the first three of each ranking are compared; the server orders HOT by views, ARGUE
		// by comments and RECOMMEND by digs, so the heads differ.
		assertEquals(List.of(200018L, 200006L, 200023L), sids(new MRankListLoader(MRankListLoader.Type.HOT).httpLoad(cache.getRoot(), GO)).subList(0, 3));
		assertEquals(List.of(200018L, 200013L, 200008L), sids(new MRankListLoader(MRankListLoader.Type.ARGUE).httpLoad(cache.getRoot(), GO)).subList(0, 3));
		assertEquals(List.of(200026L, 200022L, 200018L), sids(new MRankListLoader(MRankListLoader.Type.RECOMMEND).httpLoad(cache.getRoot(), GO)).subList(0, 3));
	}

	@Test
	public void topicListAndEmptyLaterPage() throws Exception {
		List<TopicArticle> topic = new TopicArticleListLoader(9, 1, 1).httpLoad(cache.getRoot(), GO);
		// Topic 9's page 1 holds the ten odd sids 200001 to 200019, page 2 the four from 200021 to
		// 200027, and page 3 is empty.
		assertEquals(range(200001, 200019, 2), sids(topic));
		assertEquals(range(200021, 200027, 2), sids(new TopicArticleListLoader(9, 2, 1).httpLoad(cache.getRoot(), GO)));
		assertNoData(new TopicArticleListLoader(9, 3, 1));
	}

	@Test
	public void articleCommentsAndCachedImageBytes() throws Exception {
		List<Comment> comments = new ArticleCommentsLoader(new Content(200001, "新版系统发布 第1期")).httpLoad(cache.getRoot(), GO);
		assertEquals(4, comments.size());
		assertEquals("匿名人士", comments.get(0).getName());
		assertEquals("说得好（1）", comments.get(0).getComment());

		ImageBytesLoader image = new ImageBytesLoader("http://static.cnbeta.com/topics/android.png");
		try {
			// Nothing has been downloaded into this fresh folder yet, so reading from disk must
			// throw NoCachedImageException.
			image.fromDisk(cache.getRoot());
			fail("expected NoCachedImageException");
		} catch (NoCachedImageException expected) {
		}
		byte[] png = Files.readAllBytes(new File("stubs/site/android.png").toPath());
		// httpLoad returns the bytes and stores them, so the fromDisk call that follows returns
		// the same bytes without the server.
		assertArrayEquals(png, image.httpLoad(cache.getRoot(), GO));
		assertArrayEquals(png, image.fromDisk(cache.getRoot()));
	}

	@Test
	public void httpClientFailsOnBadStatusAndOnAbort() throws Exception {
		try {
			// The server answers 404 for a png that is not in its folder, and the client must turn
			// that into LoaderException.
			CnBetaHttpClient.getInstance().httpGet("http://static.cnbeta.com/topics/missing.png", GO);
			fail("expected LoaderException for 404");
		} catch (LoaderException expected) {
		}
		try {
			// The URL is one the server serves; only the context returning true should make the
			// call fail.
			CnBetaHttpClient.getInstance().httpGet("http://m.cnbeta.com/list_dig_1.htm", () -> true);
			fail("expected LoaderException on abort");
		} catch (LoaderException expected) {
		}
		assertFalse(new File(cache.getRoot(), "dig24_1").exists());
	}
}
