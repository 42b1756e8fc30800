// Small replacement of the ksoap2-android interface org.ksoap2.serialization.KvmSerializable,
// written from the app's models, which override these four methods.
package org.ksoap2.serialization;

import java.util.Hashtable;

/** An object sent as a complex element: its properties in index order, named by getPropertyInfo. */
public interface KvmSerializable {
    Object getProperty(int index);

    int getPropertyCount();

    void setProperty(int index, Object value);

    /** Fills info.name (the element name) and info.type for the property at index. */
    @SuppressWarnings("rawtypes")
    void getPropertyInfo(int index, Hashtable properties, PropertyInfo info);
}
