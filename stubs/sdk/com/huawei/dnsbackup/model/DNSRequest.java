/*
 * Stand-in for com.huawei.dnsbackup.model.DNSRequest of the backup-DNS service SDK (not served by any
 * registry): the domain to resolve, the address that failed, why it failed and the timeout.
 */
package com.huawei.dnsbackup.model;

/**
 * 备份 DNS 查询请求
 */
public class DNSRequest {
    private String domain;

    private String failedIp;

    private String failReason;

    private int timeout;

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setFailedIp(String failedIp) {
        this.failedIp = failedIp;
    }

    public void setFailReason(String failReason) {
        this.failReason = failReason;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    @Override
    public String toString() {
        return "DNSRequest{domain=" + domain + ", failedIp=" + failedIp + ", failReason=" + failReason
                + ", timeout=" + timeout + "}";
    }
}
