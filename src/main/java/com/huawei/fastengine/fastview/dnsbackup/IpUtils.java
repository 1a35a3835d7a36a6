/*
 * Resolves a domain through the system resolver into one address string for each InetAddress it
 * returns, in resolver order. A lookup failure is logged under the IpUtils tag and is not thrown
 * to the caller.
 */
package com.huawei.fastengine.fastview.dnsbackup;

import com.huawei.fastengine.fastview.download.utils.log.FastViewLogUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * IP 工具类
 */
public class IpUtils {
    private static final String TAG = "IpUtils";

    private IpUtils() {
    }

    /**
     * 用本地 DNS 解析域名
     *
     * @param domain 域名
     * @return 解析到的 IP 地址；解析失败时只含一个空字符串
     */
    public static String[] parseHostGetIPAddress(String domain) {
        try {
            InetAddress[] inetAddresses = InetAddress.getAllByName(domain);
            // The output matches the resolver's count and order: two resolved addresses give a
            // two-element array.
            String[] ipAddresses = new String[inetAddresses.length];
            for (int i = 0; i < inetAddresses.length; i++) {
                ipAddresses[i] = inetAddresses[i].getHostAddress();
            }
            return ipAddresses;
        } catch (UnknownHostException e) {
            FastViewLogUtils.e(TAG, "parse host error.");
            return new String[] {""};
        }
    }
}
