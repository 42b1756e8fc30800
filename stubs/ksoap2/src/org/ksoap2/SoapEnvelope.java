// Small replacement of the ksoap2-android class org.ksoap2.SoapEnvelope, written from the app's
// callers (webservice/*): only the members they use, plus the two hooks HttpTransportSE needs.
package org.ksoap2;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParserException;

/** A SOAP 1.1 message pair: bodyOut is what is sent, bodyIn what came back. */
public abstract class SoapEnvelope {
    /** SOAP 1.1, the only version this replacement speaks. */
    public static final int VER11 = 110;

    public final int version;
    /** The request's body element (a SoapObject). */
    public Object bodyOut;
    /** After a call: the response's first Body child as a SoapObject, or a SoapFault. */
    public Object bodyIn;

    public SoapEnvelope(int version) {
        this.version = version;
    }

    /** The whole request document, ready to be sent as UTF-8. */
    public abstract String createRequest() throws IOException;

    /** Reads a response document and sets bodyIn. */
    public abstract void parseResponse(InputStream in) throws IOException, XmlPullParserException;
}
