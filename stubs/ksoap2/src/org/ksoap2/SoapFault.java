// Small replacement of the ksoap2-android class org.ksoap2.SoapFault, written from the app's
// callers (webservice/*): they test bodyIn with instanceof and read faultstring.
package org.ksoap2;

import java.io.IOException;

/** A SOAP 1.1 Fault received as the response body. */
public class SoapFault extends IOException {
    private static final long serialVersionUID = 1L;

    /** The text of the Fault's faultstring child ("" when it has none). */
    public String faultstring;

    public SoapFault(String faultstring) {
        super(faultstring);
        this.faultstring = faultstring;
    }
}
