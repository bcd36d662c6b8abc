/*
 * Drives the engine's Statistics against a local StatisticsServer. start() launches the game,
 * reaches the private statistics field through reflection, and points its tag, score and ranking
 * URLs at the server. received(n) waits for the server's n-th request and returns its parameters,
 * and awaitAnswers waits for the script callbacks collected in answers. Together the tests cover
 * the start tag, hex-encoded tags, uploads and rankings, and player data kept per archive record.
 */
package com.fennorix.engine.statistics;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.fennorix.engine.game.GameEngine;
import com.fennorix.engine.game.TextResources;
import com.fennorix.platform.entry.Application;
import com.fennorix.platform.network.NetworkClient;
import com.fennorix.platform.network.ResponseCallback;
import com.fennorix.platform.storage.RecordStore;
import com.game.GameActivity;

import java.io.StringReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import statserver.StatisticsServer;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {
    private StatisticsServer server;
    private GameActivity activity;
    private GameEngine engine;
    private Statistics stats;
    /**
     * Synchronized because script callbacks may add to it from other threads while a test polls
     * it.
     */
    private final List<Object> answers = Collections.synchronizedList(new ArrayList<>());

    // the game as it starts, its statistics pointed at the stand-in server on a free port
    @Before
    public void start() throws Exception {
        server = new StatisticsServer(0);
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        engine = TextResources.getInstance();
        stats = (Statistics) field(GameEngine.class, "statistics").get(engine);
        stats.serverUrl = server.url("/tag");
        stats.networkUrl = server.url("/score");
        // requestPrefix is private, so it is set through reflection like the statistics field
        // itself.
        field(Statistics.class, "requestPrefix").set(stats, server.url("/rank"));
    }

    @After
    public void stop() {
        server.stop();
    }

    private static Field field(Class<?> type, String name) throws Exception {
        // Returns a declared field, private or not, made accessible for reading and writing.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private Map<String, String> received(int count) throws InterruptedException {
        // Waits up to 100 times at 50 ms, reading the list under the server's lock; count is
        // one-based, hence index count - 1.
        for (int i = 0; i < 100; i++) {
            synchronized (server) {
                if (server.received.size() >= count) {
                    return server.received.get(count - 1);
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("the server got fewer than " + count);
    }

    private void awaitAnswers(int count) throws InterruptedException {
        // Returns without failing on timeout; the assertions that follow report any shortfall.
        for (int i = 0; i < 100 && answers.size() < count; i++) {
            Thread.sleep(50);
        }
    }

    @Test
    public void startTagGivesIpLocation() throws Exception {
        // The callback class is not public, so it is built through its GameEngine constructor by
        // reflection.
        Constructor<?> make = Class.forName("com.fennorix.engine.game.StartStatisticsCallback").getDeclaredConstructor(GameEngine.class);
        make.setAccessible(true);
        // Even with statistics disabled, the start tag goes out, and its answer fills in the
        // engine's IP location.
        field(Statistics.class, "enabled").set(stats, false);
        stats.sendTag("start", "1", (ResponseCallback) make.newInstance(engine));
        for (int i = 0; i < 100 && engine.getIpLocation(true, true, true) == null; i++) {
            Thread.sleep(50);
        }
        assertEquals("127.0.0.1", engine.getIpLocation(true, true, true));
        assertEquals("tag_start", received(1).get("tag"));
    }

    @Test
    public void tagsAreHexEncodedButFee() throws Exception {
        engine.statisticalData("ab", "1");
        Map<String, String> tag = received(1);
        // Each character becomes four hex digits after "tag_", so "ab" is sent as 0061 followed by
        // 0062.
        assertEquals("tag_00610062", tag.get("tag"));
        assertEquals("game_00470075006e007300680069006e006b0069", tag.get("Game"));
        assertEquals("android", tag.get("platform"));
        assertEquals(engine.getPlayerUUID(), tag.get("UUID"));
        engine.statisticalData("fee", "6");
        // The fee tag is sent as plain text rather than hex.
        assertEquals("tag_fee", received(2).get("tag"));
        field(Statistics.class, "enabled").set(stats, false);
        engine.statisticalData("ab", "1");
        engine.statisticalData("start", "1");
        assertEquals("tag_start", received(3).get("tag"));
        // Waits to confirm that the disabled "ab" tag never arrives, leaving exactly three
        // requests.
        Thread.sleep(200);
        assertEquals(3, server.received.size());
    }

    @Test
    public void dataScoreScoreboardAndProtocol() throws Exception {
        engine.setPlayerName("Ann");
        engine.getScriptAddin().bind("answers", answers);
        // answer records b, or a when b is empty or missing, so each callback adds one string.
        engine.getScriptAddin().run(new StringReader("function answer(a, b) { answers.add(String(b || a)); }"), "t");
        HashMap<String, String> data = new HashMap<>();
        data.put("level", "3");
        engine.uploadData(data, "answer");
        Map<String, String> sent = received(1);
        assertEquals("3", sent.get("level"));
        assertEquals(stats.ipLocation, sent.get("ipLocation"));
        engine.uploadRankingData("best", "42", "answer");
        assertEquals("42", received(2).get("score"));
        awaitAnswers(2);
        // Both the data upload and the ranking upload answer "1".
        assertEquals(List.of("1", "1"), answers);
        engine.viewRankingData("best");
        // viewRankingData starts an activity whose data URL is fetched to check that the ranking
        // page lists Ann with 42.
        String page = NetworkClient.fetch(shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(page, page.contains("<li>Ann 42</li>"));
        engine.getJSONArray("best", "answer");
        awaitAnswers(3);
        String array = answers.get(2).toString();
        assertTrue(array, array.startsWith("[{") && array.contains("\"score\":\"42\"") && array.contains("\"playerName\":\"Ann\""));
    }

    @Test
    public void playerDataPersistsAndFollowsTheRecord() throws Exception {
        // The UUID is the Android ID plus "_" and the current archive record ID, here 0.
        String uuid = Application.getAndroidId() + "_0";
        assertEquals(uuid, engine.getPlayerUUID());
        // equalUUID accepts the UUID followed by extra characters but rejects an unrelated string.
        assertTrue(engine.equalUUID(uuid + "x"));
        assertFalse(engine.equalUUID("someone"));
        engine.setPlayerName("Ann");
        RecordStore.open(".player");
        RecordStore.delete(0);
        Robolectric.buildActivity(GameActivity.class).setup();
        // After record 0 of ".player" is deleted and the game restarts, the name still comes back
        // as Ann.
        assertEquals("Ann", TextResources.getInstance().getPlayerName());
        engine.setGameArchiveRecordID((short) 2);
        // Record 2 starts with an empty name and its own UUID; switching back to record 0 restores
        // Ann.
        assertEquals("", engine.getPlayerName());
        assertEquals(Application.getAndroidId() + "_2", engine.getPlayerUUID());
        engine.setGameArchiveRecordID((short) 0);
        assertEquals("Ann", engine.getPlayerName());
        RecordStore.open(".player");
        // A short record written in place of the player data leaves the UUID unchanged after a
        // restart.
        RecordStore.writeRecord(0, new byte[] {0, 9}, 2);
        Robolectric.buildActivity(GameActivity.class).setup();
        assertEquals(uuid, TextResources.getInstance().getPlayerUUID());
    }
}
