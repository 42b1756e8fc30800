/*
 * Describes a physician with address, cabinet, three phone numbers, specialty code and label, and
 * a type, yet serializes through ksoap2 as the single string property codMed. Only that code
 * travels in SOAP messages. The four KvmSerializable methods all map index 0 to codMed and nothing
 * else, consistent with getPropertyCount returning 1. The remaining fields are filled and read
 * only through the plain accessors.
 */
package com.ixsalin.clinisys.planningbloc.model;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class Medecin implements KvmSerializable, Serializable
    {
        private static final long serialVersionUID = 1L;
    /**
     * A boxed Boolean starting at false. setActif accepts null, so a caller unboxing getActif must
     * handle that case.
     */
    private Boolean actif = false;
    /**
     * Every string field starts empty rather than null, so the getters and toString give "" until
     * a setter replaces the value.
     */
    private String adresse = "";
    private String cabinet = "";
    private String codMed = "";
    private String nomMed = "";
    private String codSpec = "";
    private String libSpec = "";
    private String telAut = "";
    private String telBur = "";
    private String telDom = "";
    private String typMed = "";

    @Override
    public String toString() {
        return "Medecin{" +
                "actif=" + actif +
                ", adresse='" + adresse + '\'' +
                ", cabinet='" + cabinet + '\'' +
                ", codMed='" + codMed + '\'' +
                ", nomMed='" + nomMed + '\'' +
                ", codSpec='" + codSpec + '\'' +
                ", libSpec='" + libSpec + '\'' +
                ", telAut='" + telAut + '\'' +
                ", telBur='" + telBur + '\'' +
                ", telDom='" + telDom + '\'' +
                ", typMed='" + typMed + '\'' +
                '}';
    }

    public Boolean getActif() {
        return actif;
    }

    public void setActif(Boolean actif) {
        this.actif = actif;
    }

    public String getAdresse() {
        return adresse;
    }

    public void setAdresse(String adresse) {
        this.adresse = adresse;
    }

    public String getCabinet() {
        return cabinet;
    }

    public void setCabinet(String cabinet) {
        this.cabinet = cabinet;
    }

    public String getCodMed() {
        return codMed;
    }

    public void setCodMed(String codMed) {
        this.codMed = codMed;
    }

    public String getNomMed() {
        return nomMed;
    }

    public void setNomMed(String nomMed) {
        this.nomMed = nomMed;
    }

    public String getCodSpec() {
        return codSpec;
    }

    public void setCodSpec(String codSpec) {
        this.codSpec = codSpec;
    }

    public String getLibSpec() {
        return libSpec;
    }

    public void setLibSpec(String libSpec) {
        this.libSpec = libSpec;
    }

    public String getTelAut() {
        return telAut;
    }

    public void setTelAut(String telAut) {
        this.telAut = telAut;
    }

    public String getTelBur() {
        return telBur;
    }

    public void setTelBur(String telBur) {
        this.telBur = telBur;
    }

    public String getTelDom() {
        return telDom;
    }

    public void setTelDom(String telDom) {
        this.telDom = telDom;
    }

    public String getTypMed() {
        return typMed;
    }

    public void setTypMed(String typMed) {
        this.typMed = typMed;
    }

    @Override
    public Object getProperty(int i) {

        switch (i){
            case 0: return codMed;
            default:
                // Any index other than 0 returns null.
                return null;
        }
    }

    @Override
    public int getPropertyCount() {
        return 1;
    }

    @Override
    public void setProperty(int i, Object o) {
        // o must be non-null, as toString is called on it. Whatever type o has, codMed is stored
        // as its text, and only index 0 changes state.
        if(i==0)
            codMed=o.toString();
    }

    @Override
    public void getPropertyInfo(int i, Hashtable hashtable, PropertyInfo propertyInfo) {
        // For any other index, propertyInfo is left unchanged.
        if(i==0){
            propertyInfo.type=PropertyInfo.STRING_CLASS;
            propertyInfo.name="codMed";
        }
    }
}
