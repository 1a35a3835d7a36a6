/*
 * Checks, utterance by utterance, which CommonUtil matcher claims a spoken sentence. branchOf
 * tries the matchers in a fixed first-match-wins order and returns the branch name plus whatever
 * the matcher extracted, such as a count of seconds, an app name or a route. The table covers one
 * or more examples for each command and a set of ordinary questions, including ones that mention
 * WiFi, 蓝牙 or 百度, which must fall through to none. A final check covers isNum's conversion of
 * spoken digits.
 */
package com.example.pwx.demo.utl;

import android.text.TextUtils;

import com.example.pwx.demo.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * CommonUtil's command rules: which branch of NetworkResponseManager.queryAnswer each utterance
 * reaches (first match wins, in the same order), with what the branch takes from it.
 */
@RunWith(RobolectricTestRunner.class)
public class CommandRulesTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    /** The branch queryAnswer takes, in its order; "none" goes to the server. */
    private static String branchOf(String s) {
        if (CommonUtil.matchFlightMode(s)) return "flight";
        // matchScreen gives 1 for brighter and 2 for dimmer; both 屏幕调暗 and 亮度调低一点 give 2.
        if (CommonUtil.matchScreen(s) != 0) return "screen " + CommonUtil.matchScreen(s);
        // matchCountDown returns seconds: 5分钟 gives 300, 1分30秒 gives 90, and the spoken 二十秒 gives
        // 20.
        if (CommonUtil.matchCountDown(s) != 0) return "countdown " + CommonUtil.matchCountDown(s);
        if (s.startsWith("打开自拍")) return "selfie";
        if (CommonUtil.matchFood(s)) return "food";
        // Open and close app are skipped when the sentence is also a WiFi, Bluetooth or flashlight
        // command, so 打开WiFi reaches wifi rather than open WiFi.
        boolean device = CommonUtil.matchBluetooth(s) || CommonUtil.matchFlash(s) || CommonUtil.matchWifi(s);
        if (!device && !TextUtils.isEmpty(CommonUtil.matchOpenAPP(s))) return "open " + CommonUtil.matchOpenAPP(s);
        if (!device && !TextUtils.isEmpty(CommonUtil.matchCoseAPP(s))) return "close " + CommonUtil.matchCoseAPP(s);
        if (CommonUtil.matchWifi(s)) return "wifi";
        if (CommonUtil.matchBluetooth(s)) return "bluetooth";
        if (CommonUtil.matchFlash(s)) return "flash";
        if (!TextUtils.isEmpty(CommonUtil.matchBaiduSearch(s))) return "baidu " + CommonUtil.matchBaiduSearch(s);
        if (CommonUtil.matchOneMusic(s)) return "music";
        if (CommonUtil.matchCallPhoneWeb(s)) return "dialer";
        if (!TextUtils.isEmpty(CommonUtil.matchCallPhone(s))) return "call " + CommonUtil.matchCallPhone(s);
        if (CommonUtil.matchOpenSendMessage(s)) return "messages";
        if (!TextUtils.isEmpty(CommonUtil.matchSendMessage(s))) return "sms " + CommonUtil.matchSendMessage(s);
        if (CommonUtil.matchNews(s)) return "news";
        if (CommonUtil.matchCar(s)) return "car";
        // Volume codes from the table: 1 up, 2 down, 3 maximum, 4 mute.
        if (CommonUtil.matchVolume(s) != 0) return "volume " + CommonUtil.matchVolume(s);
        if (!TextUtils.isEmpty(CommonUtil.matchClothes(s))) return "buy " + CommonUtil.matchClothes(s);
        if (!TextUtils.isEmpty(CommonUtil.matchTakeTaxi(s))) return "taxi " + CommonUtil.matchTakeTaxi(s);
        if (!TextUtils.isEmpty(CommonUtil.matchSearch(s))) return "nearby " + CommonUtil.matchSearch(s);
        if (CommonUtil.matchMyLocation(s)) return "location";
        if (s.startsWith("驾车导航")) return "navigate";
        // The route comes back as origin-destination, for example 深圳北站-世界之窗.
        if (!TextUtils.isEmpty(CommonUtil.matchRoute(s))) return "route " + CommonUtil.matchRoute(s);
        return "none";
    }

    @Test
    public void utterancesReachTheirBranch() {
        // Each row is an utterance and its expected branch; the last rows are questions that no
        // command may claim.
        String[][] table = {
                {"打开飞行模式", "flight"},
                {"屏幕调亮", "screen 1"}, {"屏幕调暗", "screen 2"}, {"亮度调低一点", "screen 2"},
                {"倒计时5分钟", "countdown 300"}, {"倒计时1分30秒", "countdown 90"}, {"倒计时二十秒", "countdown 20"},
                {"打开自拍", "selfie"},
                {"我饿了", "food"}, {"点外卖", "food"},
                {"打开微信", "open 微信"}, {"关闭微信", "close 微信"},
                {"打开WiFi", "wifi"}, {"关闭wifi", "wifi"}, {"打开蓝牙", "bluetooth"}, {"关闭蓝牙", "bluetooth"},
                {"打开手电筒", "flash"}, {"关闭手电筒。", "flash"},
                {"百度一下故宫", "baidu 故宫"}, {"搜索长城", "baidu 长城"},
                {"播放告白气球", "music"},
                {"打开拨号", "dialer"},
                {"打电话给张三", "call 张三"}, {"给10086打电话", "call 10086"}, {"打电话给急救中心", "call 急救中心"},
                {"打开短信", "messages"}, {"发短信给张三", "sms 张三"}, {"给张三发短信", "sms 张三"},
                {"看新闻", "news"}, {"看汽车", "car"},
                {"音量调大", "volume 1"}, {"音量调小", "volume 2"}, {"声音调到最大", "volume 3"}, {"静音", "volume 4"},
                {"我想买衣服", "buy 衣服"},
                {"打车去世界之窗", "taxi 世界之窗"},
                {"附近的美食", "nearby 附近的美食"}, {"附近好吃的", "nearby 附近好吃的"},
                {"我在哪", "location"}, {"在哪", "none"},
                {"驾车导航到深圳北站", "navigate"},
                {"从深圳北站到世界之窗怎么走", "route 深圳北站-世界之窗"},
                // questions for the server
                {"今天农历多少号", "none"}, {"深圳天气", "none"}, {"省会城市有哪些", "none"},
                {"一加一等于几", "none"}, {"一公里等于多少米", "none"}, {"静夜思", "none"}, {"带月的诗句", "none"},
                {"李白是谁", "none"}, {"关于读书的名言", "none"}, {"好字怎么写", "none"}, {"成语接龙", "none"},
                {"周杰伦的歌", "none"}, {"WiFi是什么", "none"}, {"关于蓝牙的知识", "none"}, {"百度是什么公司", "none"},
        };
        for (String[] row : table) {
            // The utterance is the failure message, so a failing row names itself.
            assertEquals(row[0], row[1], branchOf(row[0]));
        }
        // a spoken number is dialled as digits; a name is not a number
        assertEquals("10086", CommonUtil.isNum("幺零零八六"));
        assertEquals("10086", CommonUtil.isNum("10086"));
        assertEquals("", CommonUtil.isNum("张三"));
    }
}
