/*
 * Checks OttIdManager's account check against the server accounts behind the StandInServer
 * constants. Each outcome becomes one string, so a single assertEquals covers both which callback
 * ran and what it received. The config is loaded first. The settings the check writes, the dealer
 * flag and the expiry date, are read back from DBManager right after the check that set them.
 */
package com.miravan.anyplayiptv.main.managers;

import static org.junit.Assert.assertEquals;

import com.miravan.anyplayiptv.main.Project;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// Runs against the stand-in server (stubs/server/start.sh).
@RunWith(RobolectricTestRunner.class)
public class OttIdManagerTest {

    @Test
    public void accountCheckGivesTheStatusOfEachAccount() {
        StandInServer.loadConfig();

        assertEquals("active:Подписка активна:s1", check(StandInServer.ACTIVE));
        // The dealer flag is read after the active account's check and again after the dealer's,
        // since each check overwrites it.
        assertEquals("false", Project.getProject().getDBManager().getSettingsValue("is_dealer"));
        assertEquals("31.12.2099", Project.getProject().getDBManager().getSettingsValue("subscription_expires"));
        assertEquals("expired:Срок подписки истёк", check(StandInServer.EXPIRED));
        assertEquals("active:Дилерский аккаунт:s3", check(StandInServer.DEALER));
        assertEquals("true", Project.getProject().getDBManager().getSettingsValue("is_dealer"));
        assertEquals("not found:Аккаунт не найден", check(StandInServer.UNKNOWN));
    }

    /**
     * Blocks until one callback of checkOttId has fired. The one-element array lets the anonymous
     * callback set the result this method returns. A check that never calls back fails in await's
     * timeout.
     */
    private static String check(String ottId) {
        String[] result = new String[1];
        CountDownLatch done = new CountDownLatch(1);
        new OttIdManager(ottId, new OttIdManager.IOttIdManagerCallback() {
            @Override
            public void onDone(String comment, String server) {
                // The prefix names the callback, followed by the comment and the server, joined by
                // colons, such as active, the comment, then s1.
                result[0] = "active:" + comment + ":" + server;
                done.countDown();
            }

            @Override
            public void onNotExist(String comment) {
                result[0] = "not found:" + comment;
                done.countDown();
            }

            @Override
            public void onExpired(String comment) {
                result[0] = "expired:" + comment;
                done.countDown();
            }

            @Override
            public void onFail(String error) {
                result[0] = "fail:" + error;
                done.countDown();
            }
        }).checkOttId();
        StandInServer.await(done);
        return result[0];
    }
}
