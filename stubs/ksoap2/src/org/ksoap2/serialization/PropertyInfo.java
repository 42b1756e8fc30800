// Small replacement of the ksoap2-android class org.ksoap2.serialization.PropertyInfo, written
// from the app's callers: the web-service clients (setName/setValue/setType) and the models'
// getPropertyInfo (public fields name and type, STRING_CLASS, BOOLEAN_CLASS).
package org.ksoap2.serialization;

/** Name, type and value of one property. The type is informative only: values are written by their class. */
public class PropertyInfo {
    public static final Class<?> STRING_CLASS = String.class;
    public static final Class<?> BOOLEAN_CLASS = Boolean.class;

    public String name;
    public Object type;
    Object value;

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public void setType(Object type) {
        this.type = type;
    }
}
