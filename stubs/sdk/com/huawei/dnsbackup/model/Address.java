/*
 * Stand-in for com.huawei.dnsbackup.model.Address of the backup-DNS service SDK (not served by any
 * registry): one answered address and its record type.
 */
package com.huawei.dnsbackup.model;

/**
 * DNS 应答中的一条地址
 */
public class Address {
    private String type;

    private String address;

    public Address(String type, String address) {
        this.type = type;
        this.address = address;
    }

    public String getType() {
        return type;
    }

    public String getAddress() {
        return address;
    }

    @Override
    public String toString() {
        return type + ":" + address;
    }
}
