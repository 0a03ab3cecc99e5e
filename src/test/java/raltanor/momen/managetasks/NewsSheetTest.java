package raltanor.momen.managetasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;
import static raltanor.momen.managetasks.NoteScreenTest.text;
import static raltanor.momen.managetasks.NoteScreenTest.waitUntil;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lorsatix.widget.library.PullToRefreshListView;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import newsserver.NewsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import raltanor.momen.managetasks.activity.NewDetialActivity;
import raltanor.momen.managetasks.main.MainActivity;

/** The news sheet under the main screen, against the stand-in news server on a free port. */
@RunWith(RobolectricTestRunner.class)
public class NewsSheetTest {
    private Application app;
    private HttpServer server;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        LauncherTest.seed(app);
    }

    @After
    public void tearDown() {
        // Null when a test has already stopped the server itself.
        if (server != null) {
            server.stop(0);
        }
    }

    /** Serves data and points the app at it; gives the list URL. */
    private String serve(File data) throws Exception {
        // Port 0 lets the system pick a free port, and the port actually bound is read back from
        // the server's address.
        server = NewsServer.start(0, data);
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/front/list";
        // commit rather than apply, so the URL is stored before the main screen reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("news_list_url", url).commit();
        return url;
    }

    /** Starts the main screen and lets the news sheet's first request go out (3 s after start). */
    private Activity startSheet() throws Exception {
        Activity main = LauncherTest.startLauncher(app);
        // The main looper is paused, so nothing delayed runs until its clock is moved on; 3 s
        // covers the delay before the first request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return main;
    }

    private static ListView news(Activity main) {
        ViewGroup root = (ViewGroup) main.findViewById(R.id.rl_new_root);
        // The list is taken to be the last child of rl_new_root, so a view added after it breaks
        // this lookup.
        return ((PullToRefreshListView) root.getChildAt(root.getChildCount() - 1)).getRefreshableView();
    }

    /** Waits until the sheet holds count rows, laying it out so its last row shows. */
    private static void rows(ListView list, int count) throws InterruptedException {
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // An exact 1080x1920 layout makes the list build rows. Once its last row is on screen,
            // the next page is asked for.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            // At least count, because a later page may arrive during the same pass.
            return list.getAdapter() != null && list.getAdapter().getCount() >= count;
        });
    }

    @Test
    public void sheetLoadsPagesAndOpensTheDetail() throws Exception {
        serve(new File("stubs/newsserver/news.json"));
        Activity main = startSheet();
        waitUntil(() -> main.findViewById(R.id.rl_new_root).getVisibility() == View.VISIBLE);
        ListView list = news(main);
        // Before any layout only the first page, with one item, has loaded.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(View.GONE, main.findViewById(R.id.ll_loading).getVisibility());

        // the last row shows, so the next pages follow, each after the last item of the one before
        rows(list, 12);
        assertEquals(12, list.getAdapter().getCount());
        assertEquals("Plan tomorrow before you close today", text(list.getChildAt(0), R.id.txt_msg));
        assertEquals("Sleep well, work well", text(list.getAdapter().getView(11, null, list), R.id.txt_msg));

        list.getChildAt(1).findViewById(R.id.ll_img_container).performClick();
        ShadowActivity.IntentForResult detail = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(NewDetialActivity.class.getName(), detail.intent.getComponent().getClassName());
        assertEquals("https://en.wikipedia.org/wiki/Pomodoro_Technique", detail.intent.getStringExtra("url"));
        assertEquals(999, detail.requestCode);
    }

    @Test
    public void sheetKeepsLoadingWithoutAServer() throws Exception {
        serve(new File("stubs/newsserver/news.json"));
        // The URL stays set but points at a port that is closed, so the first request fails.
        server.stop(0);
        server = null;
        Activity main = startSheet();
        // 50 rounds of 10 ms let the failed request end on its background thread while the main
        // looper runs what it posts.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // After the failure the loading view stays up and the list stays hidden.
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_loading).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.rl_new_root).getVisibility());
    }

    @Test
    public void recycledRowsDropThePicturesOfTheirLastItem() throws Exception {
        String pic = "http://127.0.0.1:1/p.jpg";
        // Four items: type 2 with one picture, type 4 with none, type 3 with three pictures and
        // type 3 with two. Only visibility is checked, never the picture itself.
        String item = "{\"id\":%d,\"title\":\"t%d\",\"litpictype\":%d,\"litpic\":\"%s\",\"pubtime\":0,\"weight\":1,\"detailPath\":\"\"}";
        File data = File.createTempFile("news", ".json");
        data.deleteOnExit();
        Files.write(data.toPath(), ("[" + String.format(item, 1, 1, 2, pic) + "," + String.format(item, 2, 2, 4, "")
                + "," + String.format(item, 3, 3, 3, pic + "," + pic + "," + pic) + ","
                + String.format(item, 4, 4, 3, pic + "," + pic) + "]").getBytes(StandardCharsets.UTF_8));
        serve(data);
        ListView list = news(startSheet());
        rows(list, 4);
        ListAdapter adapter = list.getAdapter();

        // a row recycled from the big picture item for the one without a picture
        View row = adapter.getView(0, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_oneImg).getVisibility());
        adapter.getView(1, row, list);
        assertEquals(View.GONE, row.findViewById(R.id.ll_oneImg).getVisibility());
        // then for three pictures, then for two of them
        adapter.getView(2, row, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.img_one).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.img_three).getVisibility());
        adapter.getView(3, row, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.img_two).getVisibility());
        // Either GONE or INVISIBLE passes; the third picture only has to stop showing.
        assertNotEquals(View.VISIBLE, row.findViewById(R.id.img_three).getVisibility());
    }

    @Test
    public void lastRowShownAgainWhileAPageLoadsDoesNotAskForItAgain() throws Exception {
        // every request is answered with one item, all but the first only once the test lets it
        List<String> asked = new CopyOnWriteArrayList<>();
        // The first request waits 0 s and is answered at once. Later ones wait up to 10 s, or
        // until the latch is counted down.
        CountDownLatch answer = new CountDownLatch(1);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A cached pool, so a held request does not block the handling of any other request.
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", exchange -> {
            asked.add(exchange.getRequestURI().getRawQuery());
            int id = asked.size();
            try {
                answer.await(id > 1 ? 10 : 0, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            byte[] page = ("{\"news\":[{\"id\":" + id + ",\"title\":\"t" + id
                    + "\",\"litpictype\":4,\"litpic\":\"\",\"pubtime\":0,\"weight\":1,\"detailPath\":\"\"}]}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        server.start();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("news_list_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/front/list").commit();
        try {
            Activity main = startSheet();
            waitUntil(() -> main.findViewById(R.id.rl_new_root).getVisibility() == View.VISIBLE);
            ListView list = news(main);
            AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();

            // the last row shows, and a second later the next page is asked for
            scroll.onScroll(list, 0, 1, 1);
            // The next page is asked for a second after the last row shows, so the looper clock is
            // moved on by that second.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            waitUntil(() -> asked.size() == 2);
            // scrolled away and back before that page arrives
            scroll.onScroll(list, 0, 0, 1);
            scroll.onScroll(list, 0, 1, 1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // Real time for a repeated request to reach the server before the requests are
            // counted.
            Thread.sleep(500);
            assertEquals(asked.toString(), 2, asked.size());
        } finally {
            // Releases the held request even when an assertion above fails.
            answer.countDown();
        }
    }

    @Test
    public void closedMainScreensLeaveNoNewsReceiverBehind() {
        for (int i = 0; i < 2; i++) {
            // Two full lifecycles, so a receiver registered on create and left behind on destroy
            // shows up in the count.
            Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().pause().stop().destroy();
        }
        long left = shadowOf(app).getRegisteredReceivers().stream()
                .filter(r -> r.intentFilter.hasAction("com.action.CLOSE_DSP_AD")).count();
        assertEquals(0, left);
    }
}
