// Stand-in for the vendor's GSLB HTTP library (com.meizu.gslb): a multipart/form-data POST of the
// params and the added file parts.
package com.meizu.gslb;

import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.LinkedHashMap;
import java.util.Map;

public class GslbMultipartRequest extends GslbSimpleRequest {
    private static final String BOUNDARY = "----gslb-part-boundary";
    private final Map<String, UploadFileBody> mParts = new LinkedHashMap<>();

    public GslbMultipartRequest(String url, Map<String, String> params, Map<String, String> headers) {
        super(url, params, headers);
    }

    public void addPart(String name, UploadFileBody body) {
        mParts.put(name, body);
    }

    @Override
    protected void writeBody(HttpURLConnection conn) throws IOException {
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
        try (DataOutputStream out = new DataOutputStream(conn.getOutputStream())) {
            if (mParams != null) {
                for (Map.Entry<String, String> e : mParams.entrySet()) {
                    out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                            + "\"\r\n\r\n" + (e.getValue() == null ? "" : e.getValue()) + "\r\n").getBytes("UTF-8"));
                }
            }
            for (Map.Entry<String, UploadFileBody> e : mParts.entrySet()) {
                UploadFileBody body = e.getValue();
                out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                        + "\"; filename=\"" + body.getFileName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
                        .getBytes("UTF-8"));
                try (InputStream in = new FileInputStream(body.getFile())) {
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                }
                out.write("\r\n".getBytes("UTF-8"));
            }
            out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
        }
    }
}
