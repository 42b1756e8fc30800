// Small replacement of the ksoap2-android class org.ksoap2.serialization.SoapPrimitive, written
// from the app's callers: response children without child elements are read only through toString().
package org.ksoap2.serialization;

/** A simple response value; toString() gives its text. */
public class SoapPrimitive {
    private final String namespace;
    private final String name;
    private final String value;

    public SoapPrimitive(String namespace, String name, String value) {
        this.namespace = namespace;
        this.name = name;
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
