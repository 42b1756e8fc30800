// Small replacement of the ksoap2-android class org.ksoap2.serialization.SoapObject, written from
// the app's callers (webservice/*): building requests and reading response trees.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * A complex element: a name in a namespace and an ordered list of named properties. Requests are
 * built with addProperty; responses give one per element that has child elements or is empty.
 */
public class SoapObject implements KvmSerializable {
    final String namespace;
    final String name;
    private final ArrayList<PropertyInfo> properties = new ArrayList<>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public SoapObject addProperty(String name, Object value) {
        PropertyInfo info = new PropertyInfo();
        info.name = name;
        info.value = value;
        info.type = value == null ? null : value.getClass();
        return addProperty(info);
    }

    public SoapObject addProperty(PropertyInfo info) {
        properties.add(info);
        return this;
    }

    /** Throws IndexOutOfBoundsException when index is out of range. */
    @Override
    public Object getProperty(int index) {
        return properties.get(index).value;
    }

    /** The value of the first property with this name; throws RuntimeException when there is none. */
    public Object getProperty(String name) {
        for (PropertyInfo p : properties) {
            if (name.equals(p.name)) {
                return p.value;
            }
        }
        throw new RuntimeException("illegal property: " + name);
    }

    @Override
    public int getPropertyCount() {
        return properties.size();
    }

    @Override
    public void setProperty(int index, Object value) {
        properties.get(index).value = value;
    }

    @Override
    @SuppressWarnings("rawtypes")
    public void getPropertyInfo(int index, Hashtable table, PropertyInfo info) {
        PropertyInfo p = properties.get(index);
        info.name = p.name;
        info.type = p.type;
    }

    /** "name{child=value; child2=value; }"; an object without properties gives "anyType{}". */
    @Override
    public String toString() {
        if (properties.isEmpty()) {
            return "anyType{}";
        }
        StringBuilder sb = new StringBuilder(name).append('{');
        for (PropertyInfo p : properties) {
            sb.append(p.name).append('=').append(p.value).append("; ");
        }
        return sb.append('}').toString();
    }
}
