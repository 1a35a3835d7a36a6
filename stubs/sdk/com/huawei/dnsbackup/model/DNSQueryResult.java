/*
 * Stand-in for com.huawei.dnsbackup.model.DNSQueryResult of the backup-DNS service SDK (not served by
 * any registry): the return code (0 = success) and the answered addresses.
 */
package com.huawei.dnsbackup.model;

import java.util.List;

/**
 * 备份 DNS 查询结果
 */
public class DNSQueryResult {
    private int ret;

    private List<Address> addressList;

    public DNSQueryResult(int ret, List<Address> addressList) {
        this.ret = ret;
        this.addressList = addressList;
    }

    public int getRet() {
        return ret;
    }

    public List<Address> getAddressList() {
        return addressList;
    }

    @Override
    public String toString() {
        return "DNSQueryResult{ret=" + ret + ", addressList=" + addressList + "}";
    }
}
