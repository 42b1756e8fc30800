/*
 * Holds the three strings numIntv, numDoss and bloc that together identify one record, with value
 * equality over all three, and lets ksoap2 serialize it as three string properties. The
 * KvmSerializable methods share one index mapping: 0 is numIntv, 1 is numDoss and 2 is bloc, and
 * getPropertyCount bounds it at 3. Adding a field therefore means updating all four of those
 * methods together.
 */
package com.ixsalin.clinisys.planningbloc.model;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class IntervPK implements Serializable,KvmSerializable {
    private static final long serialVersionUID = 1L;


    /**
     * Fields start as empty strings, but the constructor and setters accept null, so equals and
     * hashCode below treat null as a possible value.
     */
    private String numIntv = "";
    private String numDoss = "";
    private String bloc="";

    public IntervPK() {
    }

    public IntervPK(String numIntv, String numDoss, String bloc) {
        this.numIntv = numIntv;
        this.numDoss = numDoss;
        this.bloc = bloc;
    }

    @Override
    public String toString() {
        return "IntervPK{" +
                "numIntv='" + numIntv + '\'' +
                ", numDoss='" + numDoss + '\'' +
                ", bloc='" + bloc + '\'' +
                '}';
    }


    public String getNumIntv() {
        return numIntv;
    }

    public void setNumIntv(String numIntv) {
        this.numIntv = numIntv;
    }

    public String getNumDoss() {
        return numDoss;
    }

    public void setNumDoss(String numDoss) {
        this.numDoss = numDoss;
    }

    public String getBloc() {
        return bloc;
    }

    public void setBloc(String bloc) {
        this.bloc = bloc;
    }



    /**
     * Sums the three field hashes, with null counting as 0, which keeps it consistent with equals
     * because equal keys always hash alike. The same strings in swapped fields also collide:
     * numIntv "A" with numDoss "B" hashes the same as the reverse.
     */
    public int hashCode() {
        int hash = 0;

        hash += (numIntv != null ? numIntv.hashCode() : 0);
        hash += (numDoss != null ? numDoss.hashCode() : 0);
        hash += (bloc != null ? bloc.hashCode() : 0);

        return hash;
    }



    public boolean equals(Object object) {

        // instanceof is false for null, so equals(null) returns false here without a separate
        // check.
        if (!(object instanceof IntervPK)) {
            return false;
        }
        IntervPK other = (IntervPK) object;
        // Two nulls compare equal, while a null against a non-null, either way round, does not.
        if ((this.numIntv == null && other.numIntv != null) || (this.numIntv != null && !this.numIntv.equals(other.numIntv))) {
            return false;
        }
        if ((this.numDoss == null && other.numDoss != null) || (this.numDoss != null && !this.numDoss.equals(other.numDoss))) {
            return false;
        }
        if ((this.bloc == null && other.bloc != null) || (this.bloc != null && !this.bloc.equals(other.bloc))) {
            return false;
        }

        return true;
    }

    @Override
    public Object getProperty(int i) {
        switch (i){
            case 0:
                return numIntv;
            case 1:
                return numDoss;
            case 2:
                return bloc;
            default:
                // Indexes outside 0 to 2 yield an empty string rather than null.
                return "";
        }
    }

    @Override
    public int getPropertyCount() {
        return 3;
    }

    @Override
    public void setProperty(int i, Object o) {
        switch (i){
            case 0:
                // o must be non-null because toString is called on it, and any index other than 0
                // to 2 changes nothing.
                numIntv=o.toString();
                break;
            case 1:
                numDoss=o.toString();
                break;
            case 2:
                bloc=o.toString();
                break;
        }
    }

    @Override
    public void getPropertyInfo(int i, Hashtable hashtable, PropertyInfo propertyInfo) {
        switch (i){
            case 0:
                propertyInfo.type=PropertyInfo.STRING_CLASS;
                propertyInfo.name="numIntv";
                break;
            case 1:
                propertyInfo.type=PropertyInfo.STRING_CLASS;
                propertyInfo.name="numDoss";
                break;
            case 2:
                propertyInfo.type=PropertyInfo.STRING_CLASS;
                propertyInfo.name="bloc";
                break;
        }
    }
}
