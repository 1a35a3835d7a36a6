/*
 * Routes a request URL to backup DNS when its host matches a fixed domain pattern, then hands out
 * backup addresses one per call. On the first qualifying call, queryUrl sends a synchronous query
 * to DNSOpenPort with the locally resolved IP and a truncated failure reason, and caches the
 * returned address list in the instance. Later calls walk that list through a shared cursor until
 * it runs out. packBackUrl then rebuilds the original URL around a returned host. Each instance
 * holds its own list and cursor, so one instance serves one chain of retries.
 */
package com.huawei.fastengine.fastview.dnsbackup;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.dnsbackup.model.Address;
import com.huawei.dnsbackup.model.DNSQueryResult;
import com.huawei.dnsbackup.model.DNSRequest;
import com.huawei.dnsbackup.openapi.DNSOpenPort;
import com.huawei.fastengine.fastview.download.utils.log.FastViewLogUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 容灾工具类
 *
 */
public class DnsBackUpUtils {
    /**
     * RETCODE
     */
    public final static String RETCODE = "RET";

    /**
     * host
     */
    public final static String HOST = "host";

    /**
     * TYPE
     */
    public final static String TYPE = "type";

    /**
     * A
     */
    public final static String A = "A";

    /**
     * CNAME
     */
    public final static String CNAME = "CNAME";

    /**
     * DNS不需要再次请求
     */
    public final static int NONEED = -1;

    /**
     * DNS请求
     */
    public final static int DNSREQUEST = 1;

    /**
     * 下一个地址
     */
    public final static int NEXTADDRESSCURSOR = 0;

    /**
     * 下标越界，已没有下一个地址
     */
    public final static int ADDRESSINDEXOUTOFBOUNDS = -2;

    private static final String TAG = "DnsBackUpUtils";

    private static final int TIMEOUT = 3000;

    private static final int MAXSIZE = 256;

    /**
     * Context passed to DNSOpenPort.syncQueryDNS on each DNS request.
     */
    private Context mContext;

    /**
     * Index of the next address to hand out; it only ever increases and is never reset.
     */
    private int cursor;

    /**
     * Null until a DNS query returns ret 0; once set, shouldRequest never asks for a new DNS
     * request again, whatever URL is passed.
     */
    private List<Address> addressList;

    /**
     * DnsBackUpUtils 构造函数
     *
     * @param mContext 上下文
     */
    public DnsBackUpUtils(Context mContext) {
        this.mContext = mContext;
        this.cursor = 0;
        this.addressList = null;
    }

    /**
     * 判断原来URL是否需要容灾备份
     *
     * @param url 需要访问的URL
     * @return url是否需要备份
     */
    public static boolean isUrlShouldbeBackup(String url) {
        try {
            URL urltest = new URL(url);
            // Matches the domain itself or any subdomain built from letters, digits and dots, so
            // "a.b." plus the domain matches, while a host containing a hyphen does not.
            return Pattern.matches("^([a-zA-Z0-9.]*\\.)?hicloud\\.com$",
                    urltest.getHost());
        } catch (MalformedURLException e) {
            FastViewLogUtils.e(TAG, "parse URL error.");
            return false;
        }
    }

    /**
     * 判断是是否继续发送DNS请求
     *
     * @param url 需要访问的URL
     * @return 请求类型
     */
    public int shouldRequest(String url) {
        // The cached list is checked before the URL, so once it is set even a non-matching URL
        // gets an address. For example, with cursor 2 and a list of size 2, this returns
        // ADDRESSINDEXOUTOFBOUNDS.
        if (!isUrlShouldbeBackup(url) && addressList == null) {
            // 不是华为域名，也没调查询接口
            return NONEED;
        } else if (addressList != null) {
            // 已调查询接口，从备份地址中取数据
            if (cursor < addressList.size()) {
                return NEXTADDRESSCURSOR;
            } else {
                return ADDRESSINDEXOUTOFBOUNDS;
            }
        } else {
            // addressList为空且是华为的域名，需要请求DNS
            return DnsBackUpUtils.DNSREQUEST;
        }
    }

    /**
     * DNS查询接口
     *
     * @param url 需要查询的URL
     * @param failed 连接失败的原因
     * @return A: 表示返回的是domain的ip CNAME: host不为NULL，返回的指向的domain 注意：A指向的host也可能是CNAME，下次调用再取CNAME对应的IP
     */
    public HashMap<String, Object> queryUrl(String url, String failed) {
        FastViewLogUtils.d(TAG, "url:" + url + "\r\nfailText:" + failed);
        // Delegates with the default timeout of 3000.
        return queryUrl(url, failed, TIMEOUT);
    }

    /**
     * DNS查询接口
     *
     * @param url 需要查询的URL地址
     * @param failed 连接失败的原因
     * @param timeout 请求的超时时间
     * @return A: 表示返回的是domain的ip CNAME: host不为NULL，返回的指向的domain 注意：A指向的host也可能是CNAME，下次调用再取CNAME对应的IP
     */
    public HashMap<String, Object> queryUrl(String url, String failed, int timeout) {
        // Status is computed before the URL is parsed, so a malformed URL ends in the catch block
        // with RET false.
        int status = shouldRequest(url);
        HashMap<String, Object> ret = new HashMap<String, Object>();
        try {
            URL urlNet = new URL(url);
            String domain = urlNet.getHost();
            if (status == DNSREQUEST) {
                // The first locally resolved IP is reported as the failed IP, and an empty result
                // is sent as null.
                String localIp = IpUtils.parseHostGetIPAddress(domain)[0];
                if (TextUtils.isEmpty(localIp)) {
                    localIp = null;
                }

                // 查询DNS
                DNSRequest dnsRequest = new DNSRequest();
                dnsRequest.setDomain(domain);
                dnsRequest.setFailedIp(localIp);
                String reason = "";

                // 失败原因最多截取MAXSIZE个字符
                if (!TextUtils.isEmpty(failed)) {
                    // For example, a 300-character reason is cut to its first 256 characters,
                    // while a null or empty reason is sent as "".
                    if (failed.length() > MAXSIZE) {
                        reason = failed.substring(0, MAXSIZE);
                    } else {
                        reason = failed;
                    }
                }
                dnsRequest.setFailReason(reason);
                FastViewLogUtils.d(TAG, "url:" + url + "\r\nfailText:" + failed + "\r\nlength:"
                        + (failed == null ? 0 : failed.length()) + "\r\nfailReason:" + reason);
                dnsRequest.setTimeout(timeout);
                FastViewLogUtils.d(TAG, "dnsRequest" + dnsRequest.toString());
                DNSQueryResult dnsQueryResult = DNSOpenPort.syncQueryDNS(mContext,
                        dnsRequest);
                // A null result or a nonzero ret returns only RET false and leaves addressList
                // null, so the next call queries again.
                if (dnsQueryResult == null) {
                    ret.put(RETCODE, false);
                    FastViewLogUtils.e(TAG, "dnsquery error.dnsQueryResult = null");
                    return ret;
                }
                if (dnsQueryResult.getRet() != 0) {
                    ret.put(RETCODE, false);
                    FastViewLogUtils.e(TAG,
                            "dnsquery ret error." + "ret=" + dnsQueryResult.getRet());
                    return ret;
                }
                FastViewLogUtils.d(TAG, "dnsQueryResult:" + dnsQueryResult.toString());
                // If the service returns an empty list, the get below throws and the call ends
                // with RET false. Because the empty list is already stored, later calls return
                // ADDRESSINDEXOUTOFBOUNDS.
                addressList = dnsQueryResult.getAddressList();
                ret.put(TYPE, addressList.get(cursor).getType());
                // The cursor advances past the entry just returned, so the first query hands out
                // index 0 and leaves the cursor at 1; later queries hand out the next entries.
                ret.put(HOST, addressList.get(cursor++).getAddress());
                ret.put(RETCODE, true);
            } else if (status == NEXTADDRESSCURSOR) {
                // 从备份地址中取下一个
                ret.put(TYPE, addressList.get(cursor).getType());
                ret.put(HOST, addressList.get(cursor++).getAddress());
                ret.put(RETCODE, true);
            } else {
                // Both NONEED and ADDRESSINDEXOUTOFBOUNDS end up here, returning no TYPE or HOST.
                ret.put(RETCODE, false);
            }
            return ret;
        } catch (Exception e) {
            ret.put(RETCODE, false);
            FastViewLogUtils.e(TAG, "pasre url error.");
            return ret;
        }
    }

    /**
     * 传入URL和DNS结果，拼装新的URL
     * 
     * @param url 指定URL
     * @param host DNS返回的地址
     * @return 新的URL
     */
    public String packBackUrl(String url, String host) {
        URL parseURL = null;
        try {
            parseURL = new URL(url);
        } catch (MalformedURLException e) {
            FastViewLogUtils.e(TAG, "pasre url error.");
            return url;
        }
        try {
            return new URL(parseURL.getProtocol(), host, parseURL.getPort(),
					parseURL.getFile()).toString();
        } catch (MalformedURLException e) {
            FastViewLogUtils.e(TAG, "pasre url error.");
            // If either parse fails, the input URL is returned unchanged.
            return url;
        }
    }
}
