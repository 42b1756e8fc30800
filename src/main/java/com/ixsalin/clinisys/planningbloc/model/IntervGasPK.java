/*
 * A composite key of three strings, numFiche, codGas and bloc, that serves as the identity of an
 * IntervGas record. Equality compares all three values, and hashCode is built from the same three.
 * The KvmSerializable methods expose them to ksoap2 as three text properties, at indexes 0 to 2.
 */
package com.ixsalin.clinisys.planningbloc.model;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class IntervGasPK implements Serializable, KvmSerializable {

    private static final long serialVersionUID = 1L;
    
    private String numFiche = "";

    private String codGas = "";

    private String bloc = "";

    public IntervGasPK() {
    }

    /**
     * Stores the three parts as given. Null is allowed and is handled by equals and hashCode.
     */
    public IntervGasPK(String numFiche, String codGas, String bloc) {
        this.numFiche = numFiche;
        this.codGas = codGas;
        this.bloc = bloc;
    }

    @Override
    public String toString() {
        return "IntervGasPK{" +
                "numFiche='" + numFiche + '\'' +
                ", codGas='" + codGas + '\'' +
                ", bloc='" + bloc + '\'' +
                '}';
    }

    public String getNumFiche() {
        return numFiche;
    }

    public void setNumFiche(String numFiche) {
        this.numFiche = numFiche;
    }

    public String getCodGas() {
        return codGas;
    }

    public void setCodGas(String codGas) {
        this.codGas = codGas;
    }

    public String getBloc() {
        return bloc;
    }

    public void setBloc(String bloc) {
        this.bloc = bloc;
    }

    /**
     * Adds the String hash of each part, counting null as 0, so equal keys always hash equally.
     * The sum may overflow and wrap, as Java int arithmetic allows.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (numFiche != null ? numFiche.hashCode() : 0);
        hash += (codGas != null ? codGas.hashCode() : 0);
        hash += (bloc != null ? bloc.hashCode() : 0);
        return hash;
    }

    /**
     * Each part must be null on both sides or equal by String.equals, and the first part that
     * differs ends the check with false. For example, ("F1", "G2", "B") equals ("F1", "G2", "B")
     * but not ("F1", "G2", null).
     */
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof IntervGasPK)) {
            return false;
        }
        IntervGasPK other = (IntervGasPK) object;
        if (this.numFiche == null && other.numFiche != null) {
            return false;
        } else if (this.numFiche != null && !this.numFiche.equals(other.numFiche)) {
            return false;
        }
        if (this.codGas == null && other.codGas != null) {
            return false;
        } else if (this.codGas != null && !this.codGas.equals(other.codGas)) {
            return false;
        }
        if (this.bloc == null && other.bloc != null) {
            return false;
        } else if (this.bloc != null && !this.bloc.equals(other.bloc)) {
            return false;
        }
        return true;
    }

    @Override
    public Object getProperty(int i) {
        switch (i) {
            case 0:
                return numFiche;
            case 1:
                return codGas;
            case 2:
                return bloc;
            default:
                // Unknown indexes return the empty string.
                return "";
        }
    }

    /**
     * Each part is stored as o.toString(), so a null value throws NullPointerException. Unknown
     * indexes are ignored.
     */
    @Override
    public void setProperty(int i, Object o) {
        switch (i) {
            case 0:
                numFiche = o.toString();
                break;
            case 1:
                codGas = o.toString();
                break;
            case 2:
                bloc = o.toString();
        }
    }

    /**
     * All three parts are declared STRING_CLASS under their field names. Other indexes leave
     * propertyInfo as it was.
     */
    @Override
    public void getPropertyInfo(int i, Hashtable hashtable, PropertyInfo propertyInfo) {

        switch (i) {
            case 0:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "numFiche";
                break;
            case 1:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "codGas";
                break;
            case 2:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "bloc";
                break;

        }
    }

    @Override
    public int getPropertyCount() {
        return 3;
    }
}
