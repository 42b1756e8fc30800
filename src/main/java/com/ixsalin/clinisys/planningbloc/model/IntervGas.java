/*
 * Holds one IntervGas record, identified by an IntervGasPK key and carrying a description, two int
 * counts and two text values. It maps these six properties to SOAP through ksoap2's index-based
 * KvmSerializable methods. Equality and hashing depend only on the key, so two records with the
 * same key but different other fields count as equal, for example in a HashSet. The three-string
 * constructor builds the key itself from its parts.
 */
package com.ixsalin.clinisys.planningbloc.model;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class IntervGas implements Serializable, KvmSerializable {

    private static final long serialVersionUID = 1L;

    /**
     * Protected rather than private, unlike the other fields, so subclasses and classes in this
     * package can read it directly. It starts null unless a constructor sets it.
     */
    protected IntervGasPK intervGasPK;
    
    private String desGas = "";
    
    private int duree = 0;
    
    private int qte = 0;
    
    private String numSer = "";
    
    private String prixSer = "";

    public IntervGas() {
    }

    public IntervGas(IntervGasPK intervGasPK) {
        this.intervGasPK = intervGasPK;
    }

    public IntervGas(IntervGasPK intervGasPK, String desGas, int duree, int qte, String numSer, String prixSer) {
        this.intervGasPK = intervGasPK;
        this.desGas = desGas;
        this.duree = duree;
        this.qte = qte;
        this.numSer = numSer;
        this.prixSer = prixSer;
    }

    /**
     * Shortcut that creates a new IntervGasPK from the three key parts. All other fields keep
     * their defaults of "" and 0.
     */
    public IntervGas(String numFiche, String codGas, String bloc) {
        this.intervGasPK = new IntervGasPK(numFiche, codGas, bloc);
    }

    @Override
    public String toString() {
        return "IntervGas{" +
                "intervGasPK=" + intervGasPK +
                ", desGas='" + desGas + '\'' +
                ", duree=" + duree +
                ", qte=" + qte +
                ", numSer='" + numSer + '\'' +
                ", prixSer='" + prixSer + '\'' +
                '}';
    }

    public IntervGasPK getIntervGasPK() {
        return intervGasPK;
    }

    public void setIntervGasPK(IntervGasPK intervGasPK) {
        this.intervGasPK = intervGasPK;
    }

    public String getDesGas() {
        return desGas;
    }

    public void setDesGas(String desGas) {
        this.desGas = desGas;
    }

    public int getDuree() {
        return duree;
    }

    public void setDuree(int duree) {
        this.duree = duree;
    }

    public int getQte() {
        return qte;
    }

    public void setQte(int qte) {
        this.qte = qte;
    }

    public String getNumSer() {
        return numSer;
    }

    public void setNumSer(String numSer) {
        this.numSer = numSer;
    }

    public String getPrixSer() {
        return prixSer;
    }

    public void setPrixSer(String prixSer) {
        this.prixSer = prixSer;
    }

    /**
     * Hash of the key alone, or 0 when the key is null, which keeps it consistent with equals.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (intervGasPK != null ? intervGasPK.hashCode() : 0);
        return hash;
    }

    /**
     * Compares keys only: two null keys count as equal, and a null or non-IntervGas argument
     * returns false through instanceof. For example, two records with key ("F1", "G2", "B") and
     * different qte compare equal.
     */
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof IntervGas)) {
            return false;
        }
        IntervGas other = (IntervGas) object;
        if (this.intervGasPK == null && other.intervGasPK != null) {
            return false;
        } else if (this.intervGasPK != null && !this.intervGasPK.equals(other.intervGasPK)) {
            return false;
        }
        return true;
    }

    @Override
    public Object getProperty(int i) {
        switch (i) {
            case 0:
                return intervGasPK;
            case 1:
                return desGas;
            case 2:
                return duree;
            case 3:
                return qte;
            case 4:
                return numSer;
            case 5:
                return prixSer;
            default:
                // Indexes outside 0 to 5 return the empty string. duree and qte come back boxed as
                // Integer.
                return "";
        }
    }

    /**
     * Index 0 needs an IntervGasPK or null, or it throws ClassCastException. The other cases call
     * o.toString(), so a null value throws NullPointerException, and unknown indexes are ignored.
     */
    @Override
    public void setProperty(int i, Object o) {

        switch (i) {
            case 0:
                intervGasPK = (IntervGasPK) o;
                break;
            case 1:
                desGas = o.toString();
                break;
            case 2:
                // Integer.valueOf parses decimal text, so "15" gives 15. "15.0", "" or text with
                // spaces throw NumberFormatException before the assignment, leaving duree
                // unchanged.
                duree = Integer.valueOf(o.toString());
                break;
            case 3:
                qte = Integer.valueOf(o.toString());
                break;
            case 4:
                numSer = o.toString();
                break;
            case 5:
                prixSer = o.toString();
                break;
        }
    }

    /**
     * Names match the field names. An index outside 0 to 5 leaves propertyInfo untouched.
     */
    @Override
    public void getPropertyInfo(int i, Hashtable hashtable, PropertyInfo propertyInfo) {
        switch (i) {
            case 0:
                propertyInfo.type = IntervGasPK.class;
                propertyInfo.name = "intervGasPK";
                break;
            case 1:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "desGas";
                break;
            case 2:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "duree";
                break;
            case 3:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "qte";
                break;
            case 4:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "numSer";
                break;
            case 5:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "prixSer";
                break;
        }
    }

    /**
     * Six properties, indexes 0 to 5, kept in step with the three switch methods.
     */
    @Override
    public int getPropertyCount() {
        return 6;
    }
}
