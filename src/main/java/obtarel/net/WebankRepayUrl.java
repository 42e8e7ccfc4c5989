package obtarel.net;

/** Paths of the credit server's second-account (bank account) services. */
public class WebankRepayUrl {
    public static final String webankSupplement = "/secondAcct/supplementReOpen";
}
