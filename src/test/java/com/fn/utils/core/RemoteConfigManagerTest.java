/*
 * Drives RemoteConfigManager against a MockWebServer and checks how it turns the data array of
 * each JSON response into config and notification items. Each fetch helper starts a request whose
 * callback fills an AtomicReference and sets a flag. Then await pumps the Robolectric main looper
 * until that flag is set. Message parts are built with encrypt, so its AES key and IV must match
 * what the manager decrypts with. Each test enqueues exactly one response per fetch it makes.
 */
package com.fn.utils.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.fn.utils.core.callback.ConfigCallback;
import com.fn.utils.core.callback.NotificationCallback;
import com.fn.utils.core.model.ConfigItem;
import com.fn.utils.core.model.NotificationItem;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.concurrent.atomic.AtomicReference;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigManagerTest {
    private MockWebServer server;
    private RemoteConfigManager manager;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        // The port is fixed because the manager is never given this server's URL, yet the asserted
        // request paths show its requests arrive here.
        server.start(80);
        // The same singleton is initialised again in every test, each time with the application
        // Robolectric builds for that test.
        manager = RemoteConfigManager.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** The same AES rule SimpleCrypto decrypts with: UTF-8 key and IV cut or padded to 16 bytes. */
    static String encrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // Arrays.copyOf pads with zero bytes to reach the 16 bytes AES-128 needs: the 15-byte key
        // string gets one zero byte and the 14-byte IV string gets two.
        cipher.init(Cipher.ENCRYPT_MODE,
                new SecretKeySpec(Arrays.copyOf("YOUR_CRYPTO_KEY".getBytes(StandardCharsets.UTF_8), 16), "AES"),
                new IvParameterSpec(Arrays.copyOf("YOUR_CRYPTO_IV".getBytes(StandardCharsets.UTF_8), 16)));
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    static <T> T await(AtomicReference<T> result, boolean[] called) throws InterruptedException {
        // Runs up to 1000 rounds of 10 ms, about ten seconds in all; each round runs whatever has
        // been posted to the main looper, so a callback posted there can run.
        for (int i = 0; i < 1000 && !called[0]; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // This is checked first, so a null return means the callback passed null rather than that
        // it never ran.
        assertEquals("callback ran", true, called[0]);
        return result.get();
    }

    private ArrayList<ConfigItem> fetchConfigs() throws Exception {
        final AtomicReference<ArrayList<ConfigItem>> result = new AtomicReference<>();
        // A one-element array is used because the anonymous callback can only capture effectively
        // final locals.
        final boolean[] called = {false};
        manager.fetchConfigs("cf", new ConfigCallback() {
            @Override
            public void onConfigsLoaded(ArrayList<ConfigItem> configs) {
                result.set(configs);
                called[0] = true;
            }
        });
        return await(result, called);
    }

    private ArrayList<NotificationItem> fetchNotifications(String filter) throws Exception {
        final AtomicReference<ArrayList<NotificationItem>> result = new AtomicReference<>();
        final boolean[] called = {false};
        manager.fetchNotifications("nt", "news key", filter, new NotificationCallback() {
            @Override
            public void onNotificationsLoaded(ArrayList<NotificationItem> notifications) {
                result.set(notifications);
                called[0] = true;
            }
        });
        return await(result, called);
    }

    @Test
    public void configMessagesBecomeConfigItems() throws Exception {
        // Three messages: a full config; one without the [cf] prefix, which the expected count of
        // two shows is dropped; and one whose decrypted meta has only two parts.
        server.enqueue(new MockResponse().setBody("{\"data\":["
                + "{\"message\":\"[cf]" + encrypt("com.calmerix.learnenglishbc:meta:news key:extra")
                + "@ads:on@banner:blue\"},"
                + "{\"message\":\"hello everyone\"},"
                + "{\"message\":\"[cf]" + encrypt("too:short") + "@mode:dark\"}]}"));

        ArrayList<ConfigItem> configs = fetchConfigs();

        assertEquals("/configs", server.takeRequest().getPath());
        assertEquals(2, configs.size());
        ConfigItem item = configs.get(0);
        assertEquals("com.calmerix.learnenglishbc", item.packageName);
        assertEquals("meta", item.metaName);
        assertEquals("news key", item.notificationKey);
        assertEquals("extra", item.metaExtra);
        assertEquals("ads", item.paramKey);
        assertEquals("on", item.paramValue);
        assertEquals("banner", item.imageKey);
        assertEquals("blue", item.imageValue);
        // A meta with fewer than four parts still gives an item, without the meta fields.
        assertEquals("dark", configs.get(1).paramValue);
        assertNull(configs.get(1).packageName);
    }

    @Test
    public void aFailedRequestGivesNull() throws Exception {
        // Each fetch consumes one queued response, so the 500 is queued again before the
        // notification fetch.
        server.enqueue(new MockResponse().setResponseCode(500));
        assertNull(fetchConfigs());
        server.enqueue(new MockResponse().setResponseCode(500));
        assertNull(fetchNotifications(""));
    }

    @Test
    public void unexpiredNotificationsAreDecrypted() throws Exception {
        long tomorrow = System.currentTimeMillis() + 86400000L;
        long yesterday = System.currentTimeMillis() - 86400000L;
        // Only the first message should survive: the second expired a day ago and the third has
        // too few @ sections.
        server.enqueue(new MockResponse().setBody("{\"data\":["
                + "{\"message\":\"le01n1@Tin mới:News@Xem nhé:Have a look@" + encrypt(" http://news.example/a ")
                + "@" + encrypt("http://news.example/a.png") + "@" + tomorrow + "\"},"
                + "{\"message\":\"le01n2@Cũ:Old@Cũ:Old@@@" + yesterday + "\"},"
                + "{\"message\":\"le01n3@missing sections\"}]}"));

        // The expected id n1 shows that the leading le01 of the message is not kept in the id.
        ArrayList<NotificationItem> items = fetchNotifications("le");

        // The notification name is sent as a query value, with its space encoded as %20.
        assertEquals("/notifications?name=news%20key", server.takeRequest().getPath());
        assertEquals(1, items.size());
        NotificationItem item = items.get(0);
        assertEquals("n1", item.id);
        assertEquals("Tin mới", item.titleVi);
        assertEquals("News", item.titleEn);
        assertEquals("Xem nhé", item.textVi);
        assertEquals("Have a look", item.textEn);
        // The URL was encrypted with surrounding spaces, so the item holds it trimmed.
        assertEquals("http://news.example/a", item.url);
        assertEquals("http://news.example/a.png", item.imageUrl);
        assertEquals(String.valueOf(tomorrow), item.expireTime);
    }

    @Test
    public void noValidNotificationGivesNull() throws Exception {
        // One message expired a second ago and the other has the non-numeric time soon; with
        // neither kept, the result is null rather than an empty list.
        server.enqueue(new MockResponse().setBody("{\"data\":[{\"message\":\"n2@a:b@c:d@@@"
                + (System.currentTimeMillis() - 1000) + "\"},{\"message\":\"n3@a:b@c:d@@@soon\"}]}"));
        assertNull(fetchNotifications(""));
    }
}
