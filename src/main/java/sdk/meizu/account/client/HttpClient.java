/*
 * Sends form-encoded POSTs and plain GETs through HttpURLConnection and returns the status and
 * UTF-8 body text as a Response. post joins the parameters into a name=value body. Both entry
 * points funnel into execute, which applies the headers, writes any body, checks the status and
 * reads the reply. I/O failures carry status 0 and a failure type taken from the exception's cause
 * chain. The connection is disconnected after every call.
 */
package sdk.meizu.account.client;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.util.Map;

import sdk.meizu.account.exception.InvalidTokenException;
import sdk.meizu.account.exception.NetworkRequestException;
import sdk.meizu.net.component.PostParameter;

/**
 * HTTP client of the account OAuth SDK: form POSTs and GETs over HttpURLConnection. A 401 means the
 * token was refused (InvalidTokenException); any other status than 200 fails with that status.
 * The flag says whether the call carries an OAuth token, and the response type is the body's kind
 * (1: JSON text); both are sent the same way here.
 */
public class HttpClient {
    public HttpClient(Context context) {
    }

    public Response post(String url, PostParameter[] params, boolean oauth, int responseType)
            throws NetworkRequestException, InvalidTokenException {
        return post(url, params, null, oauth, responseType);
    }

    /**
     * Names and values are URL-encoded as UTF-8 and joined with '&', and a null value becomes
     * empty. For example, (a, "1 2") and (b, null) give "a=1+2&b=". A null params array throws
     * NullPointerException in the loop.
     */
    public Response post(String url, PostParameter[] params, Map<String, String> headers, boolean oauth,
            int responseType) throws NetworkRequestException, InvalidTokenException {
        StringBuilder body = new StringBuilder();
        try {
            for (PostParameter p : params) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue(), "UTF-8"));
            }
        } catch (IOException e) {
            throw new NetworkRequestException(0, NetworkRequestException.TYPE_IO, e.getMessage(), e);
        }
        // No parameters give an empty body, not null, so execute still sends a POST with the form
        // Content-Type.
        return execute("POST", url, headers, body.toString());
    }

    public Response get(String url, Map<String, String> headers, boolean oauth, int responseType)
            throws NetworkRequestException, InvalidTokenException {
        // A null body makes execute skip setDoOutput and the form Content-Type, so a GET sends
        // only the caller's headers.
        return execute("GET", url, headers, null);
    }

    private Response execute(String method, String url, Map<String, String> headers, String body)
            throws NetworkRequestException, InvalidTokenException {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod(method);
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            if (headers != null) {
                for (Map.Entry<String, String> e : headers.entrySet()) {
                    // Caller headers go first, so on a POST the Content-Type set below replaces
                    // any Content-Type the caller gave.
                    conn.setRequestProperty(e.getKey(), e.getValue());
                }
            }
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                // The stream is closed before getResponseCode, which then completes the request
                // and waits for the reply.
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body.getBytes("UTF-8"));
                }
            }
            int status = conn.getResponseCode();
            if (status == HttpURLConnection.HTTP_UNAUTHORIZED) {
                throw new InvalidTokenException();
            }
            // Any other status, even another 2xx such as 204, fails here without the body being
            // read.
            if (status != HttpURLConnection.HTTP_OK) {
                throw new NetworkRequestException(status, NetworkRequestException.TYPE_IO, "http " + status, null);
            }
            // The body is copied in 4096-byte chunks until read returns -1, then decoded as UTF-8
            // in one step.
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                return new Response(status, out.toString("UTF-8"));
            }
        } catch (IOException e) {
            // Only IOExceptions reach here; the NetworkRequestException thrown above is not one,
            // so it passes out unchanged.
            int type = NetworkRequestException.TYPE_IO;
            // The whole cause chain is searched because the certificate error may sit several
            // levels down. For example, an SSLHandshakeException caused by
            // CertificateExpiredException gives TYPE_CERTIFICATE_DATE.
            for (Throwable t = e; t != null; t = t.getCause()) {
                if (t instanceof CertificateExpiredException || t instanceof CertificateNotYetValidException) {
                    type = NetworkRequestException.TYPE_CERTIFICATE_DATE;
                }
            }
            throw new NetworkRequestException(0, type, e.getMessage(), e);
        } finally {
            // Runs on success and on every exception, so disconnect is called on each path out of
            // execute.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
