/*
 * Checks PackLoader's parsing of a JSON array into IconPack lists, its failure path, and a network
 * load served by ContentServer. parse is static and builds the pack list; onResponse hands a
 * parsed body to a StickerCacheListener; load fetches a URL and reports through that same
 * listener. Recorder logs each listener call as a string, so a test can compare the exact
 * sequence. Success gives a loaded count followed by setLoading(false), and failure gives a lone
 * setLoading(true).
 */
package app.cache;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.sticker.pack.list.PackItem;
import org.json.JSONArray;
import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubs.server.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class PackLoaderTest {

    /** Records what the loader hands over, in order. */
    static class Recorder implements StickerCacheListener {
        final List<String> events = new ArrayList<>();
        /**
         * Null until onStickersLoaded runs; then it holds the list exactly as handed over.
         */
        ArrayList<IconPack> packs;

        @Override
        public void onStickersLoaded(ArrayList<IconPack> stickers) {
            packs = stickers;
            events.add("loaded " + stickers.size());
        }

        @Override
        public void setLoading(boolean loading) {
            // Logged as "failed" but it records the setLoading argument, so a successful load also
            // logs "failed false" right after its loaded event.
            events.add("failed " + loading);
        }
    }

    @Test
    public void parsesPacksAndTheirLinkSurvivesACopy() throws JSONException {
        // The first pack has only a name and a count. The second sets every optional field,
        // including a link with both texts and a url.
        ArrayList<IconPack> packs = PackLoader.parse(new JSONArray("[{\"name\":\"cats\",\"count\":6},"
                + "{\"name\":\"dogs\",\"count\":8,\"type\":1,\"persianName\":\"سگ\",\"directory\":\"d\","
                + "\"link\":{\"text\":\"More\",\"textFa\":\"بیشتر\",\"url\":\"http://x.example/\"}}]"));
        IconPack cats = packs.get(0);
        // Missing fields fall back: directory takes the name, type is 0, persianName stays null,
        // and with no link there is no button.
        assertEquals(6, cats.count);
        assertEquals("cats", cats.directory);
        assertEquals(0, cats.type);
        assertNull(cats.persianName);
        assertFalse(cats.showLink);

        // A PackItem built from a parsed pack must keep its count, its directory and all of its
        // link fields.
        PackItem copy = new PackItem(packs.get(1), 3);
        assertEquals(8, copy.count);
        assertEquals("d", copy.directory);
        assertTrue(copy.showLink);
        assertEquals("More", copy.linkText);
        assertEquals("بیشتر", copy.linkTextFa);
        assertEquals("http://x.example/", copy.linkUrl);
        assertEquals("سگ", packs.get(1).persianName);
        assertEquals(1, packs.get(1).type);

        // A link without a url shows no button.
        assertFalse(PackLoader.parse(new JSONArray("[{\"name\":\"a\",\"count\":1,\"link\":{\"text\":\"t\"}}]"))
                .get(0).showLink);
    }

    @Test
    public void aPackWithoutCountFailsTheLoad() throws JSONException {
        Recorder recorder = new Recorder();
        // onResponse is called directly with a pack that has no count, which fails parsing; the
        // listener then hears only setLoading(true) and no loaded event.
        new PackLoader(null, recorder).onResponse(new JSONArray("[{\"name\":\"cats\"}]"));
        assertEquals(List.of("failed true"), recorder.events);
    }

    private static Recorder load(String url) throws Exception {
        Recorder recorder = new Recorder();
        // The load completes asynchronously. The loop polls up to 400 rounds, each advancing the
        // main looper 20 ms and sleeping 10 ms, until the recorder hears anything.
        new PackLoader(null, recorder).load(url, false);
        for (int i = 0; i < 400 && recorder.events.isEmpty(); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        return recorder;
    }

    @Test
    public void loadsFromTheServerAndFailsOnErrorsOrBadBodies() throws Exception {
        ContentServer server = new ContentServer();
        // The server is started before any load and stopped in finally, so a failed assertion does
        // not leave it running.
        server.start();
        try {
            Recorder ok = load("http://icons.example/listDirectory.php");
            // This URL yields three packs; the second, dogs, carries a link.
            assertEquals(List.of("loaded 3", "failed false"), ok.events);
            assertEquals("dogs", ok.packs.get(1).name);
            assertTrue(ok.packs.get(1).showLink);
            // Not found, and a body that is no JSON list.
            assertEquals(List.of("failed true"), load("http://packs.example/missing.php").events);
            assertEquals(List.of("failed true"), load("http://packs.example/cache/cats/5.png").events);
        } finally {
            server.stop();
        }
    }
}
