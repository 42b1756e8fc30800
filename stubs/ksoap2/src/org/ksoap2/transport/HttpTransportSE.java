// Small replacement of the ksoap2-android class org.ksoap2.transport.HttpTransportSE, written from
// the app's callers (webservice/*): ctor(url), call(soapAction, envelope), the debug field.
package org.ksoap2.transport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Posts a SOAP 1.1 request with HttpURLConnection to the URL exactly as given (a "?wsdl" query is
 * kept). Basic authentication, when the server asks for it with a 401, comes from the process-wide
 * java.net.Authenticator; the body is not streamed so the request can be repeated then.
 */
public class HttpTransportSE {
    private static final int TIMEOUT_MS = 20000;

    /** Kept for the callers that set it; this replacement records nothing. */
    public boolean debug;

    private final String url;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    /**
     * Sends envelope.bodyOut and sets envelope.bodyIn. The SOAPAction header is soapAction as given,
     * or "" (two quote characters) when it is null or empty. A SOAP Fault, also on HTTP 500, becomes
     * a SoapFault in bodyIn; any other HTTP error throws IOException.
     */
    public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
        byte[] request = envelope.createRequest().getBytes(StandardCharsets.UTF_8);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        connection.setUseCaches(false);
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
        connection.setRequestProperty("SOAPAction",
                soapAction == null || soapAction.isEmpty() ? "\"\"" : soapAction);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(request);
        }
        int status = connection.getResponseCode();
        if (status < 400) {
            try (InputStream in = connection.getInputStream()) {
                envelope.parseResponse(in);
            }
            return;
        }
        InputStream err = connection.getErrorStream();
        if (err != null) {
            byte[] body = readAll(err);
            try {
                envelope.parseResponse(new ByteArrayInputStream(body));
                if (envelope.bodyIn instanceof SoapFault) {
                    return;
                }
            } catch (IOException | XmlPullParserException notSoap) {
                // fall through to the HTTP error
            }
            envelope.bodyIn = null;
        }
        throw new IOException("HTTP " + status + " " + connection.getResponseMessage() + " from " + url);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream s = in) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            for (int n; (n = s.read(chunk)) != -1; ) {
                buf.write(chunk, 0, n);
            }
            return buf.toByteArray();
        }
    }
}
