/*
 * Robolectric tests of the article (topic) screens. topic() seeds an Author and then a Topic on
 * the test backend. Tests reach the details screen either through the info tab's feed or by
 * handing MainActivity a shopapp link with openLink. stored() rereads a topic from the server, and
 * waiting for its total_reads to reach 1 is how each test knows the details screen has finished
 * loading before it acts. The tip test reads balances with PosterTest.gold, so both files share
 * that wallet lookup and coin.
 */
package org.dalrorix.blocknew.ui.activity.topic;

import static org.dalrorix.blocknew.AppDriver.tap;
import static org.dalrorix.blocknew.TestBackend.newMobile;
import static org.dalrorix.blocknew.TestBackend.runUntil;
import static org.dalrorix.blocknew.ui.activity.poster.PosterTest.gold;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;
import java.util.Random;

import org.dalrorix.blocknew.AppDriver;
import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.TestBackend;
import org.dalrorix.blocknew.adapter.MyJsInterface;
import org.dalrorix.blocknew.dao.Conditions;
import org.dalrorix.blocknew.models.Author;
import org.dalrorix.blocknew.models.Comment;
import org.dalrorix.blocknew.models.Favorable;
import org.dalrorix.blocknew.models.Topic;
import org.dalrorix.blocknew.ui.activity.MainActivity;
import org.dalrorix.blocknew.ui.activity.mall.ShopActivity;
import org.dalrorix.blocknew.ui.activity.poster.PosterListActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Topics: the info feed, reading and acting on an article, tips, my articles and favourites. */
@RunWith(RobolectricTestRunner.class)
public class TopicTest {

    /** The seed's service customer, who writes the articles here. */
    static final String WRITER = "1b3a68fb6fb311e89f1d7cd30a51816e";

    /** An article as the portal publishes it: its Author (a customer writing under a title) and the Topic. */
    static Topic topic(String customerId) {
        // The order matters: the Author is saved first because the topic points at its
        // server-assigned id.
        Author author = new Author();
        author.customer_id = customerId;
        author.title = "编辑部" + new Random().nextInt(1000);
        // Reassigned to the saved copy, because the local object has no id until the server
        // returns one.
        author = TestBackend.await(BlockNewApi.getInstance().save_new(author));
        Topic topic = new Topic();
        topic.author_id = author.id;
        // The random suffix keeps titles distinct on the shared backend, so text searches find
        // this test's topic and the mine-tab check can see that another title is absent.
        topic.title = "区块牛新闻" + new Random().nextInt(100000);
        topic.content = "<p>正文</p>";
        topic.cover = "";
        return TestBackend.await(BlockNewApi.getInstance().save_new(topic));
    }

    static Topic stored(Topic topic) {
        // Reads again on every call, so runUntil polling it sees the counters the app changes on
        // the server.
        return TestBackend.await(BlockNewApi.getInstance().queryOne(Topic.class, Conditions.build("id", topic.id)));
    }

    /** The app opens a shopapp link (a share, a browser): MainActivity, on the stack (singleTask), gets it. */
    static void openLink(MainActivity main, String link) {
        // Called through reflection because onNewIntent is protected on Activity; the intent is
        // built as a VIEW of the link.
        ReflectionHelpers.callInstanceMethod(main, "onNewIntent",
                ReflectionHelpers.ClassParameter.from(Intent.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))));
    }

    @Test
    public void theInfoFeedShowsATopicAndOpeningItCountsARead() {
        MainActivity main = AppDriver.startLoggedIn(newMobile());
        Topic topic = topic(WRITER);
        tap(main.findViewById(R.id.navigation_info));
        // Polled because layout_information only exists once the info tab has shown its content.
        runUntil(() -> main.findViewById(R.id.layout_information) != null);
        tap(main.findViewById(R.id.layout_information));
        InformationActivity feed = AppDriver.next(InformationActivity.class);
        runUntil(() -> AppDriver.texts(feed).contains(topic.title));
        RecyclerView list = feed.findViewById(R.id.recycle);
        // Row 0 must be the topic just created.
        tap(list.findViewHolderForAdapterPosition(0).itemView);
        TopicDetailsActivity details = AppDriver.next(TopicDetailsActivity.class);
        // Waiting for the read counter ensures the details screen's load reached the server before
        // the like label is checked.
        runUntil(() -> stored(topic).total_reads == 1);
        // A new topic has no likes, so the like label reads "0".
        assertEquals("0", ((TextView) details.findViewById(R.id.tv_topic_like)).getText().toString());

        // the article's page, once loaded, has the app show it through its bridge
        WebView page = (WebView) ((ViewGroup) details.findViewById(R.id.fullWebView)).getChildAt(0);
        // The WebView is the first child of fullWebView, and the app loads the topic's share page
        // with inapp=true.
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/share/" + topic.id + "?inapp=true"));
        ((MyJsInterface) shadowOf(page).getJavascriptInterface("blocknew")).showWebView();
        // showWebView is called on the "blocknew" bridge as the page's script would call it; after
        // that the page must be visible and the progress overlay hidden.
        runUntil(() -> page.isShown() && !details.findViewById(R.id.rl_progress).isShown());
    }

    @Test
    public void aSharedTopicLinkOpensItAndTheReaderLikesKeepsAndCommentsOnIt() {
        MainActivity main = AppDriver.startLoggedIn(newMobile());
        Topic topic = topic(WRITER);
        // Host and path pick the topic screen, and the id query parameter picks the topic.
        openLink(main, "shopapp://www.shopapp.net.example/topic?id=" + topic.id);
        TopicDetailsActivity details = AppDriver.next(TopicDetailsActivity.class);
        runUntil(() -> stored(topic).total_reads == 1);

        // The three taps like the topic, keep it and open the comment dialog, as the checks below
        // on total_likes, Favorable and Comment confirm.
        tap(details.findViewById(R.id.ll_topic_lick));
        tap(details.findViewById(R.id.ll_topic_collection));
        tap(details.findViewById(R.id.tv_topic_comment));
        // The latest dialog is the comment input that tv_topic_comment opened.
        Dialog comment = ShadowDialog.getLatestDialog();
        ((EditText) comment.findViewById(R.id.et_input)).setText("写得好");
        tap(comment.findViewById(R.id.btn_submit));
        // The comment showing on the details screen means it was saved, so the server reads below
        // see it.
        runUntil(() -> AppDriver.texts(details).contains("写得好"));

        assertEquals(1, stored(topic).total_likes);
        List<Favorable> kept = TestBackend.await(BlockNewApi.getInstance().query_new(Favorable.class,
                Conditions.build("customer_id", BlockNewApi.getMeId()).add("topic_id", topic.id)));
        // Exactly one Favorable row: a single tap keeps the topic once for this customer.
        assertEquals(1, kept.size());
        List<Comment> comments = TestBackend.await(BlockNewApi.getInstance().query_new(Comment.class, Conditions.build("topic_id", topic.id)));
        assertEquals("写得好", comments.get(0).content);
    }

    @Test
    public void aReaderTipsTheAuthorGoldFromTheTopic() {
        MainActivity main = AppDriver.startLoggedIn(newMobile());
        Topic topic = topic(WRITER);
        // Read before tipping, because WRITER's balance carries over from earlier tests on the
        // shared backend.
        long writerGold = gold(WRITER).quantity;
        openLink(main, "shopapp://www.shopapp.net.example/topic?id=" + topic.id);
        TopicDetailsActivity details = AppDriver.next(TopicDetailsActivity.class);
        runUntil(() -> stored(topic).total_reads == 1);
        tap(details.findViewById(R.id.btn_gift));
        TopicGiftCreateActivity tip = AppDriver.next(TopicGiftCreateActivity.class);
        ((EditText) tip.findViewById(R.id.ed_amount)).setText("4");
        tap(tip.findViewById(R.id.tv_send));
        // The tip screen finishing means the transfer is done; the back press then leaves the
        // details screen.
        runUntil(tip::isFinishing);
        AppDriver.back();

        // 6 after tipping 4 means a new user starts with 10 gold.
        assertEquals(6, gold(BlockNewApi.getMeId()).quantity);
        assertEquals(writerGold + 4, gold(WRITER).quantity);
        // The logged-in customer cached by BlockNewApi must show the new balance too, not only the
        // server wallet.
        assertEquals(6, BlockNewApi.getInstance().getmMe().gold);
    }

    @Test
    public void theMineTabListsMyArticlesAndMyFavourites() {
        MainActivity main = AppDriver.startLoggedIn(newMobile());
        Topic mine = topic(BlockNewApi.getMeId());
        // Written by WRITER and only kept by me, so it must show in the favourites list but not in
        // my articles.
        Topic kept = topic(WRITER);
        // The keep is saved straight on the server, so the favourites list has to load it from
        // there.
        TestBackend.await(BlockNewApi.getInstance().save_new(new Favorable(BlockNewApi.getMeId(), kept.id)));
        tap(main.findViewById(R.id.navigation_mine));
        runUntil(() -> main.findViewById(R.id.btn_article) != null);

        tap(main.findViewById(R.id.btn_article));
        TopicListActivity articles = AppDriver.next(TopicListActivity.class);
        runUntil(() -> AppDriver.texts(articles).contains(mine.title));
        // Checked only after my own topic has appeared, so the list had loaded when the kept title
        // was found absent.
        assertTrue(!AppDriver.texts(articles).contains(kept.title));
        AppDriver.back();
        tap(main.findViewById(R.id.btn_collect));
        // The same activity class as for my articles; which button opened it decides what it
        // lists.
        TopicListActivity favourites = AppDriver.next(TopicListActivity.class);
        runUntil(() -> AppDriver.texts(favourites).contains(kept.title));
    }

    @Test
    public void theInfoTabsItemsAndBannerLeadToThePostersAndTheShop() {
        MainActivity main = AppDriver.startLoggedIn(newMobile());
        tap(main.findViewById(R.id.navigation_info));
        runUntil(() -> main.findViewById(R.id.list_view_info) != null);
        ListView items = main.findViewById(R.id.list_view_info);
        // Exactly two items: the first is the "资讯" feed entry, and the second opens the poster
        // list.
        runUntil(() -> items.getChildCount() == 2);
        assertEquals("资讯", ((TextView) items.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        tap(items.getChildAt(1));
        AppDriver.next(PosterListActivity.class);
        AppDriver.back();

        // the info tab's banner (the mall tab has one too, hidden now)
        View info = ((ViewGroup) main.findViewById(R.id.flContent)).getChildAt(1);
        ViewGroup wheel = info.findViewById(R.id.rlImageWheel);
        // The banner is filled asynchronously, so the test waits until the wheel has a child.
        runUntil(() -> wheel.getChildCount() > 0);
        // Wheel, then Banner, then its ViewPager, then the first page's ImageView, whose click
        // goes through the banner listener to the shop.
        tap(((ViewGroup) ((ViewGroup) wheel.getChildAt(0)).getChildAt(0)).getChildAt(0));
        ShopActivity shop = AppDriver.next(ShopActivity.class);
        runUntil(() -> AppDriver.texts(shop).contains("牛刀商城"));
    }
}
