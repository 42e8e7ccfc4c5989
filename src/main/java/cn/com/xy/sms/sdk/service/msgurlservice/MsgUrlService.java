package cn.com.xy.sms.sdk.service.msgurlservice;

/** The URL services of messages; its class is the lock of their refresh times. */
public class MsgUrlService {
}
