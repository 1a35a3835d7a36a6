package com.huawei.fastengine.fastview.dnsbackup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;

/**
 * Names resolve through src/test/resources/hosts (jdk.net.hosts.file, set by surefire):
 * backup.hicloud.com -> 127.0.0.1, two.hicloud.com -> 127.0.0.1 and 127.0.0.2, other names fail.
 * Robolectric is here for android.util.Log; a plain Application is enough.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DnsBackUpUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void queryGivesBackupAddressAndRebuiltUrl() {
        String url = "https://backup.hicloud.com/app/list?page=1";
        DnsBackUpUtils utils = new DnsBackUpUtils(context);
        assertEquals(DnsBackUpUtils.DNSREQUEST, utils.shouldRequest(url));

        HashMap<String, Object> ret = utils.queryUrl(url, "connect timed out");
        assertEquals(true, ret.get(DnsBackUpUtils.RETCODE));
        assertEquals(DnsBackUpUtils.A, ret.get(DnsBackUpUtils.TYPE));
        assertEquals("127.0.0.1", ret.get(DnsBackUpUtils.HOST));
        assertEquals("https://127.0.0.1/app/list?page=1",
                utils.packBackUrl(url, (String) ret.get(DnsBackUpUtils.HOST)));
        // the only address has been handed out
        assertEquals(DnsBackUpUtils.ADDRESSINDEXOUTOFBOUNDS, utils.shouldRequest(url));
    }

    @Test
    public void rules() {
        // which URLs need backup
        assertTrue(DnsBackUpUtils.isUrlShouldbeBackup("https://hicloud.com/x"));
        assertTrue(DnsBackUpUtils.isUrlShouldbeBackup("http://a.b.hicloud.com:8080/x"));
        assertFalse(DnsBackUpUtils.isUrlShouldbeBackup("http://xhicloud.com/x"));
        assertFalse(DnsBackUpUtils.isUrlShouldbeBackup("http://a-b.hicloud.com/x"));
        assertFalse(DnsBackUpUtils.isUrlShouldbeBackup("http://example.com/x"));
        assertFalse(DnsBackUpUtils.isUrlShouldbeBackup("not a url"));

        // shouldRequest: other hosts need nothing; a failed query keeps asking DNS; RET false
        DnsBackUpUtils utils = new DnsBackUpUtils(context);
        assertEquals(DnsBackUpUtils.NONEED, utils.shouldRequest("http://example.com/x"));
        assertEquals(false, utils.queryUrl("http://example.com/x", null).get(DnsBackUpUtils.RETCODE));
        assertEquals(false, utils.queryUrl("no url", null).get(DnsBackUpUtils.RETCODE));
        String unknown = "http://none.hicloud.com/x";
        assertEquals(false, utils.queryUrl(unknown, null).get(DnsBackUpUtils.RETCODE));
        assertEquals(DnsBackUpUtils.DNSREQUEST, utils.shouldRequest(unknown));

        // the failed reason is cut to 256 characters
        ShadowLog.clear();
        StringBuilder failed = new StringBuilder();
        for (int i = 0; i < 300; i++) {
            failed.append(i % 10);
        }
        utils = new DnsBackUpUtils(context);
        HashMap<String, Object> ret = utils.queryUrl("http://two.hicloud.com/x", failed.toString());
        boolean cut = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("DnsBackUpUtils")) {
            cut |= item.msg.endsWith("length:300\r\nfailReason:" + failed.substring(0, 256));
        }
        assertTrue(cut);

        // cursor: first address handed out, the next one waits; once stored, the URL no longer counts
        assertEquals("127.0.0.1", ret.get(DnsBackUpUtils.HOST));
        assertEquals(DnsBackUpUtils.NEXTADDRESSCURSOR, utils.shouldRequest("http://example.com/x"));
        ret = utils.queryUrl("http://two.hicloud.com/x", null);
        assertEquals(true, ret.get(DnsBackUpUtils.RETCODE));
        assertEquals("127.0.0.2", ret.get(DnsBackUpUtils.HOST));
        assertEquals(DnsBackUpUtils.ADDRESSINDEXOUTOFBOUNDS, utils.shouldRequest("http://two.hicloud.com/x"));

        // packBackUrl keeps the port, drops the fragment; an unparsable URL comes back unchanged
        assertEquals("http://127.0.0.2:8080/a?b=1",
                utils.packBackUrl("http://two.hicloud.com:8080/a?b=1#top", "127.0.0.2"));
        assertEquals("bad url", utils.packBackUrl("bad url", "127.0.0.2"));
    }
}
