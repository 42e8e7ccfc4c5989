package com.obtarel.credit.util;

/** Pages of the credit web site the screens open in MineWebActivity (paths under the credit server). */
public class H5Url {
    public static final String h5ModifyContacts = "/h5/modifyContacts";
    public static final String h5ModifyAddress = "/h5/modifyAddress";
    public static final String h5ProtocolGather = "/h5/protocolGather";
}
