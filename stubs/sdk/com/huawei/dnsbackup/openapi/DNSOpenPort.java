/*
 * Stand-in for com.huawei.dnsbackup.openapi.DNSOpenPort of the backup-DNS service SDK (not served by
 * any registry): resolves the requested domain with the system resolver (InetAddress) within the
 * request's timeout and answers its IPv4 addresses as type A records; ret != 0 when it cannot.
 */
package com.huawei.dnsbackup.openapi;

import android.content.Context;

import com.huawei.dnsbackup.model.Address;
import com.huawei.dnsbackup.model.DNSQueryResult;
import com.huawei.dnsbackup.model.DNSRequest;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * 备份 DNS 查询入口
 */
public class DNSOpenPort {
    /**
     * 查询成功
     */
    private static final int RET_OK = 0;

    /**
     * 域名无法解析
     */
    private static final int RET_UNRESOLVED = 1;

    /**
     * 查询超时
     */
    private static final int RET_TIMEOUT = 2;

    private DNSOpenPort() {
    }

    /**
     * 同步查询域名的 A 记录
     *
     * @param context 上下文
     * @param request 查询请求
     * @return 查询结果
     */
    public static DNSQueryResult syncQueryDNS(Context context, DNSRequest request) {
        final String domain = request.getDomain();
        FutureTask<InetAddress[]> lookup = new FutureTask<>(() -> InetAddress.getAllByName(domain));
        Thread thread = new Thread(lookup, "DNSOpenPort");
        thread.setDaemon(true);
        thread.start();
        InetAddress[] inetAddresses;
        try {
            if (request.getTimeout() > 0) {
                inetAddresses = lookup.get(request.getTimeout(), TimeUnit.MILLISECONDS);
            } else {
                inetAddresses = lookup.get();
            }
        } catch (TimeoutException e) {
            return new DNSQueryResult(RET_TIMEOUT, null);
        } catch (Exception e) {
            return new DNSQueryResult(RET_UNRESOLVED, null);
        }
        List<Address> addressList = new ArrayList<>();
        for (InetAddress inetAddress : inetAddresses) {
            if (inetAddress instanceof Inet4Address) {
                addressList.add(new Address("A", inetAddress.getHostAddress()));
            }
        }
        if (addressList.isEmpty()) {
            return new DNSQueryResult(RET_UNRESOLVED, null);
        }
        return new DNSQueryResult(RET_OK, addressList);
    }
}
