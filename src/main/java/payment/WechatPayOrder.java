package payment;

/**
 * The server's WeChat Pay prepay order, the fields a PayReq needs.
 */
public class WechatPayOrder {

    public String appId;
    public String partnerId;
    public String prepayId;
    /**
     * Named packageValue because package is a Java keyword.
     */
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
}
