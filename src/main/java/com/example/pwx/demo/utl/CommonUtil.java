/*
 * Matches recognized speech against fixed Chinese phrase patterns for local commands, and supplies
 * small helpers for numbers, contacts, links, versions, device identity and authorization. Every
 * matcher first runs the text through clean, so surrounding spaces and trailing punctuation never
 * block a match. find applies one regex and returns a trimmed capture group or "". Spoken
 * quantities go through toNumber and spoken phone numbers through isNum, which read Chinese digits
 * differently: toNumber handles tens and hundreds, while isNum reads digit by digit.
 */
package com.example.pwx.demo.utl;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import com.example.pwx.demo.SpeechInteractionApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 本地指令的匹配规则和几个通用小工具。
 * 各 match 方法的返回值由 NetworkResponseManager.queryAnswer 中对应的分支使用：
 * boolean 表示是否命中；int 为类型或秒数，0 表示未命中；String 为取出的名称或内容，"" 表示未命中。
 */
public class CommonUtil {

    /**
     * 数字：阿拉伯数字或中文数字
     */
    private static final String NUM = "(\\d+|[零一二两三四五六七八九十百]+)";
    /**
     * A character's index here is its digit value, so 零 gives 0 and 九 gives 9. 两 and 幺 are handled
     * by the callers.
     */
    private static final String CN_DIGITS = "零一二三四五六七八九";
    /**
     * 开、关类指令的动词
     */
    private static final String SWITCH = ".*(打开|开启|关闭|关掉|关上).*|^[开关](?!于).*";

    /**
     * 去掉首尾空白和句末标点，例如 "打开微信。" 得到 "打开微信"
     */
    private static String clean(String speech) {
        if (speech == null) {
            return "";
        }
        // Only the trailing run is removed, so 打开，相机。 becomes 打开，相机.
        return speech.trim().replaceAll("[。？！，,.?!\\s]+$", "");
    }

    /**
     * 按正则匹配，命中时返回第 group 组（去掉首尾空白），否则返回 ""
     */
    private static String find(String regex, String speech, int group) {
        // find searches anywhere in the cleaned text, so patterns that must cover the whole text
        // anchor themselves with ^ and $. The regex is compiled on every call.
        Matcher matcher = Pattern.compile(regex).matcher(clean(speech));
        if (matcher.find()) {
            return matcher.group(group).trim();
        }
        return "";
    }

    /**
     * 打开/关闭飞行模式
     */
    public static boolean matchFlightMode(String speech) {
        // Only the whole phrase matches: 飞行模式 alone matches, while 飞行模式打开 does not.
        return clean(speech).matches("^(打开|开启|关闭|关掉)?飞行模式$");
    }

    /**
     * 屏幕亮度：1 调亮，2 调暗，0 未命中
     */
    public static int matchScreen(String speech) {
        String s = clean(speech);
        if (!s.contains("屏幕") && !s.contains("亮度")) {
            return 0;
        }
        // The darker phrases are tested first, so text containing both kinds returns 2. The
        // keyword gate makes 调亮一点 without 屏幕 or 亮度 return 0.
        if (s.matches(".*(调暗|调低|调小|暗一点|暗一些|暗点).*")) {
            return 2;
        }
        if (s.matches(".*(调亮|调高|调大|亮一点|亮一些|亮点).*")) {
            return 1;
        }
        return 0;
    }

    /**
     * 倒计时的总秒数，例如 "倒计时5分钟" 得到 300，"倒计时1分30秒" 得到 90；0 表示未命中
     */
    public static int matchCountDown(String speech) {
        String s = clean(speech);
        if (!s.contains("倒计时")) {
            return 0;
        }
        int seconds = 0;
        // Every number-unit pair found is summed: 倒计时1小时20分 gives 3600 + 1200 = 4800. A number
        // without a unit is ignored, so 倒计时30 returns 0.
        Matcher matcher = Pattern.compile(NUM + "(个小时|小时|分钟|分|秒钟|秒)").matcher(s);
        while (matcher.find()) {
            int n = toNumber(matcher.group(1));
            String unit = matcher.group(2);
            // 个小时 and 小时 both end in 小时, and 分 and 分钟 both start with 分, so only 秒 and 秒钟 reach
            // the else branch.
            if (unit.endsWith("小时")) {
                seconds += n * 3600;
            } else if (unit.startsWith("分")) {
                seconds += n * 60;
            } else {
                seconds += n;
            }
        }
        return seconds;
    }

    /**
     * 数字文本转成整数：阿拉伯数字直接转换，中文数字支持到百，例如 "二十五" 得到 25
     */
    private static int toNumber(String num) {
        // Digit strings go to parseInt, which throws NumberFormatException for values past
        // Integer.MAX_VALUE.
        if (num.matches("\\d+")) {
            return Integer.parseInt(num);
        }
        int total = 0;
        int digit = 0;
        for (char c : num.toCharArray()) {
            // Each digit replaces the pending one, and each 十 or 百 multiplies the pending digit
            // into the total, using 1 when none is pending. 十五 gives 10 + 5 = 15. 一百零五 gives 100,
            // then 零 and 五 leave digit 5, for 105.
            int d = c == '两' ? 2 : CN_DIGITS.indexOf(c);
            if (d >= 0) {
                digit = d;
            } else if (c == '十') {
                total += (digit == 0 ? 1 : digit) * 10;
                digit = 0;
            } else if (c == '百') {
                total += (digit == 0 ? 1 : digit) * 100;
                digit = 0;
            }
        }
        return total + digit;
    }

    /**
     * 点外卖：我饿了、点外卖、订餐
     */
    public static boolean matchFood(String speech) {
        return clean(speech).matches(".*(饿了|外卖|点餐|订餐).*");
    }

    /**
     * 打开应用，返回应用名，例如 "打开微信" 得到 "微信"。
     * 打开拨号、打开短信由后面的分支处理，这里不算。
     */
    public static String matchOpenAPP(String speech) {
        // Checked first because 打开拨号 or 打开短信 would otherwise yield 拨号 or 短信 as an app name.
        if (matchCallPhoneWeb(speech) || matchOpenSendMessage(speech)) {
            return "";
        }
        // Group 3 is everything after the verb, so 请打开相机 gives 相机.
        return find("^(请|帮我)?(打开|启动)(.+)$", speech, 3);
    }

    /**
     * 关闭应用，返回应用名，例如 "关闭微信" 得到 "微信"
     */
    public static String matchCoseAPP(String speech) {
        // 退出相机 also counts. The dial and message exclusions of matchOpenAPP do not apply here.
        return find("^(请|帮我)?(关闭|关掉|退出)(.+)$", speech, 3);
    }

    /**
     * 打开/关闭 WiFi
     */
    public static boolean matchWifi(String speech) {
        String s = clean(speech);
        // (?i) lets WiFi, wifi and WLAN all match, and the switch verb is checked separately
        // against SWITCH.
        return s.matches("(?i).*(wifi|wi-fi|wlan|无线网).*") && s.matches(SWITCH);
    }

    /**
     * 打开/关闭蓝牙
     */
    public static boolean matchBluetooth(String speech) {
        String s = clean(speech);
        return s.contains("蓝牙") && s.matches(SWITCH);
    }

    /**
     * 打开/关闭手电筒
     */
    public static boolean matchFlash(String speech) {
        String s = clean(speech);
        return s.matches(".*(手电|闪光灯).*") && s.matches(SWITCH);
    }

    /**
     * 百度搜索，返回要搜索的内容，例如 "百度一下故宫" 得到 "故宫"
     */
    public static String matchBaiduSearch(String speech) {
        // The verbs are tried in the listed order, so 搜索一下故宫 gives 故宫 rather than 一下故宫.
        return find("^(帮我)?(百度一下|搜索一下|搜一下|搜索)(.+)$", speech, 3);
    }

    /**
     * 播放歌曲，例如 "播放告白气球"；歌名由调用处取 "放" 之后的文字
     */
    public static boolean matchOneMusic(String speech) {
        // Any non-empty text after 播放 matches, including 播放新闻.
        return clean(speech).matches("^(请|帮我)?播放.+");
    }

    /**
     * 打开拨号界面
     */
    public static boolean matchCallPhoneWeb(String speech) {
        // Only the whole phrase matches, so 打开电话 matches but 打电话给妈妈 does not.
        return clean(speech).matches("^(打开)?(拨号|拨号盘|拨号键盘|拨号界面|电话)$");
    }

    /**
     * 打电话，返回联系人名或号码，例如 "打电话给张三" 得到 "张三"，"给10086打电话" 得到 "10086"
     */
    public static String matchCallPhone(String speech) {
        // The prefix form is tried first. The lazy group in the 给…打电话 form stops at the first 打,
        // so 给妈妈打个电话 gives 妈妈.
        String name = find("^(打电话给|打给|呼叫|拨打)(.+)$", speech, 2);
        if (TextUtils.isEmpty(name)) {
            name = find("^给(.+?)打(个|一个)?电话$", speech, 1);
        }
        return name;
    }

    /**
     * 打开短信
     */
    public static boolean matchOpenSendMessage(String speech) {
        return clean(speech).matches("^(打开|查看|看)(短信|信息|消息|短消息)$");
    }

    /**
     * 发短信，返回联系人名或号码，例如 "发短信给张三" 得到 "张三"
     */
    public static String matchSendMessage(String speech) {
        String name = find("^(发短信|发信息|发消息)给(.+)$", speech, 2);
        if (TextUtils.isEmpty(name)) {
            // The fallback form reads 给妈妈发条短信 as 妈妈.
            name = find("^给(.+?)发(个|条|一条)?(短信|信息|消息)$", speech, 1);
        }
        return name;
    }

    /**
     * 看新闻
     */
    public static boolean matchNews(String speech) {
        // Unanchored, so 我想看新闻了 matches. 新闻 alone does not, since a verb is required.
        return clean(speech).matches(".*(看|刷|浏览)(一下|一会儿|一会|会儿)?新闻.*");
    }

    /**
     * 看汽车
     */
    public static boolean matchCar(String speech) {
        return clean(speech).matches("^(我想|我要)?(看|刷|浏览)(一下|一会儿|一会|会儿)?(汽车|车)(资讯|新闻)?$");
    }

    /**
     * 音量：1 调大，2 调小，3 最大，4 静音（最小），0 未命中
     */
    public static int matchVolume(String speech) {
        String s = clean(speech);
        // Bare 静音 needs no keyword. Inside a volume phrase, 最大 is tested before 最小 and 静音, and
        // raising before lowering, so 声音调到最大 gives 3.
        if (s.equals("静音")) {
            return 4;
        }
        if (!s.contains("音量") && !s.contains("声音")) {
            return 0;
        }
        if (s.contains("最大")) {
            return 3;
        }
        if (s.contains("最小") || s.contains("静音")) {
            return 4;
        }
        if (s.matches(".*(调大|调高|大一点|大一些|大点|加大|增大|提高).*")) {
            return 1;
        }
        if (s.matches(".*(调小|调低|小一点|小一些|小点|减小|降低).*")) {
            return 2;
        }
        return 0;
    }

    /**
     * 购物，返回要买的东西，例如 "我想买衣服" 得到 "衣服"
     */
    public static String matchClothes(String speech) {
        // Group 4 is what follows the verb and the optional measure word: 帮我买一双鞋 gives 鞋.
        return find("^(我想要|我想|我要|帮我)?(买|购买)(一件|一双|一个|一些|些|点)?(.+)$", speech, 4);
    }

    /**
     * 打车，返回目的地，例如 "打车去世界之窗" 得到 "世界之窗"
     */
    public static String matchTakeTaxi(String speech) {
        // 去 or 到 must follow the taxi verb, so 打车 alone gives "".
        return find("^(我要|我想|帮我)?(打车|打的|叫车|叫个车)(去|到)(.+)$", speech, 4);
    }

    /**
     * 搜索附近，返回从 "附近" 起的内容，例如 "附近好吃的" 得到 "附近好吃的"
     */
    public static String matchSearch(String speech) {
        // Not anchored at the start, so 帮我找附近的酒店 gives 附近的酒店; group 0 is the whole match.
        return find("附近(的)?.+$", speech, 0);
    }

    /**
     * 我在哪
     */
    public static boolean matchMyLocation(String speech) {
        return clean(speech).matches("^我(现在)?在哪(里|儿)?$|^我的位置$");
    }

    /**
     * 路线，返回 "出发地-目的地"，例如 "从深圳北站到世界之窗怎么走" 得到 "深圳北站-世界之窗"
     */
    public static String matchRoute(String speech) {
        // The lazy first group ends at the first 到 or 去, so 从北京到上海的路线 gives 北京-上海.
        Matcher matcher = Pattern.compile("^从(.+?)(到|去)(.+?)(怎么走|怎么去|的路线)$").matcher(clean(speech));
        if (matcher.find()) {
            return matcher.group(1).trim() + "-" + matcher.group(3).trim();
        }
        return "";
    }

    /**
     * 说出的是号码时返回数字号码（中文数字逐位转换，例如 "幺零零八六" 得到 "10086"），否则返回 ""
     */
    public static String isNum(String name) {
        // Spaces and dashes are removed first, so 138-0000 0000 is read as one number. Any other
        // character makes the result "".
        String s = name == null ? "" : name.replaceAll("[\\s-]", "");
        if (!s.matches("[0-9零一二三四五六七八九幺两]+")) {
            return "";
        }
        StringBuilder num = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (c >= '0' && c <= '9') {
                num.append(c);
            } else if (c == '幺') {
                num.append('1');
            } else if (c == '两') {
                num.append('2');
            } else {
                // Only 零 through 九 remain here, and their index in CN_DIGITS is the digit.
                num.append(CN_DIGITS.indexOf(c));
            }
        }
        return num.toString();
    }

    /**
     * 通讯录中名为 name 的联系人的号码，没有时为空列表
     */
    public static List<String> getPhoneNum(String name, Context context) {
        List<String> numbers = new ArrayList<>();
        // Matches the display name exactly. Each number is stored with spaces and dashes removed,
        // and a null cursor gives an empty list.
        Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER},
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + "=?", new String[]{name}, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String number = cursor.getString(0);
                if (!TextUtils.isEmpty(number)) {
                    numbers.add(number.replaceAll("[\\s-]", ""));
                }
            }
            cursor.close();
        }
        return numbers;
    }

    /**
     * 取出字符串中的汉字，例如 "你好ni" 得到 "你好"
     */
    public static String getChinese(String str) {
        // Keeps only characters from U+4E00 to U+9FA5, so Chinese punctuation such as ， is removed
        // too.
        return str == null ? "" : str.replaceAll("[^\\u4e00-\\u9fa5]", "");
    }

    /**
     * 去掉字符串中的汉字，例如 "你好ni" 得到 "ni"
     */
    public static String removeChinese(String str) {
        return str == null ? "" : str.replaceAll("[\\u4e00-\\u9fa5]", "");
    }

    /**
     * 取链接中参数 name 的值（含 # 之后的部分），已做 URL 解码；没有时返回 ""
     */
    public static String getValueByName(String url, String name) {
        if (url == null) {
            return "";
        }
        // The fragment is split like the query, so in a?x=1#y=2 both x and y are found, and the
        // first parameter with the name wins. Example: a?q=b%20c gives "b c", while a malformed
        // escape returns the raw value.
        for (String param : url.split("[?&#]")) {
            int index = param.indexOf("=");
            if (index > 0 && param.substring(0, index).equals(name)) {
                try {
                    return URLDecoder.decode(param.substring(index + 1), "UTF-8");
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    return param.substring(index + 1);
                }
            }
        }
        return "";
    }

    /**
     * 服务器版本比本地版本新时返回 true，例如 ("1.2", "1.1.9") 为 true
     */
    public static boolean checkVersion(String server, String local) {
        String[] serverParts = server.trim().split("\\.");
        String[] localParts = local.trim().split("\\.");
        // Missing parts count as 0, so 1.0 against 1 is equal and returns false.
        for (int i = 0; i < Math.max(serverParts.length, localParts.length); i++) {
            int s = i < serverParts.length ? versionPart(serverParts[i]) : 0;
            int l = i < localParts.length ? versionPart(localParts[i]) : 0;
            if (s != l) {
                return s > l;
            }
        }
        return false;
    }

    private static int versionPart(String part) {
        // Non-digits are dropped: 2beta reads as 2, and a part with no digits reads as 0.
        String digits = part.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to nearest: 10dp at density 2.75 gives 27.5 + 0.5,
        // so 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 设备标识，作为请求中的 uid：取不到 IMEI（无权限或无电话功能）时用 ANDROID_ID
     */
    public static String getIMEI() {
        Context context = SpeechInteractionApplication.getContext();
        String imei = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imei = telephonyManager.getDeviceId();
        } catch (Exception e) {
            // 没有 READ_PHONE_STATE 权限或系统不再提供 IMEI
        }
        if (TextUtils.isEmpty(imei)) {
            imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        // Never null, so callers can concatenate the result directly.
        return imei == null ? "" : imei;
    }

    /**
     * 请求头 authorization：Basic 方式，用户名为应用包名，密码为设备标识。
     * Base64.DEFAULT 会在末尾加换行，调用处 trim 掉。
     */
    public static String getAuthorization() {
        String credentials = SpeechInteractionApplication.getContext().getPackageName() + ":" + getIMEI();
        // Example: package a.b and device id 123 encode the text a.b:123.
        return "Basic " + Base64.encodeToString(credentials.getBytes(), Base64.DEFAULT);
    }
}
