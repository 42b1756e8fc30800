/*
 * Carries a participant's code, description, type, two flags, matricule, assignment code and user
 * name, but exposes only codInterv to ksoap2. A SOAP message built from it therefore carries just
 * that code. The other fields are reached only through the getters, setters and toString.
 * getPropertyCount, getProperty, setProperty and getPropertyInfo all agree on the single index 0.
 */
package com.ixsalin.clinisys.planningbloc.model;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class Intervenants implements KvmSerializable, Serializable {

    private String codInterv= "";
    private String desInterv = "";

    /**
     * Unlike codInterv and desInterv, these fields have no initializer, so the strings start null
     * and the two booleans start false until set.
     */
    private String typInterv;
    private boolean actif;
    private boolean payementEquipe;
    private String matricule;
    private String codIntervAffect;
    private String userName;

    @Override
    public Object getProperty(int i) {

        switch (i){
            case 0: return codInterv;
            // Any index other than 0 yields null.
            default:
                return null;
        }
    }

    @Override
    public int getPropertyCount() {
        return 1;
    }

    @Override
    public void setProperty(int i, Object o) {
        // Only index 0 is stored, and o must be non-null since toString is called on it. Values
        // for other indexes are silently dropped.
        if(i==0)
            codInterv=o.toString();
    }

    @Override
    public void getPropertyInfo(int i, Hashtable hashtable, PropertyInfo propertyInfo) {
        // For any other index, propertyInfo is left exactly as passed in.
        if(i==0){
            propertyInfo.type=PropertyInfo.STRING_CLASS;
            propertyInfo.name="codInterv";
        }
    }

    @Override
    public String toString() {
        return "Intervenants{" +
                "codInterv='" + codInterv + '\'' +
                ", desInterv='" + desInterv + '\'' +
                ", typInterv='" + typInterv + '\'' +
                ", actif=" + actif +
                ", payementEquipe=" + payementEquipe +
                ", matricule='" + matricule + '\'' +
                ", codIntervAffect='" + codIntervAffect + '\'' +
                ", userName='" + userName + '\'' +
                '}';
    }

    public String getCodInterv() {
        return codInterv;
    }

    public void setCodInterv(String codInterv) {
        this.codInterv = codInterv;
    }

    public String getDesInterv() {
        return desInterv;
    }

    public void setDesInterv(String desInterv) {
        this.desInterv = desInterv;
    }

    public String getTypInterv() {
        return typInterv;
    }

    public void setTypInterv(String typInterv) {
        this.typInterv = typInterv;
    }

    public boolean isActif() {
        return actif;
    }

    public void setActif(boolean actif) {
        this.actif = actif;
    }

    public boolean isPayementEquipe() {
        return payementEquipe;
    }

    public void setPayementEquipe(boolean payementEquipe) {
        this.payementEquipe = payementEquipe;
    }

    public String getMatricule() {
        return matricule;
    }

    public void setMatricule(String matricule) {
        this.matricule = matricule;
    }

    public String getCodIntervAffect() {
        return codIntervAffect;
    }

    public void setCodIntervAffect(String codIntervAffect) {
        this.codIntervAffect = codIntervAffect;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

}
