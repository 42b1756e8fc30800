/*
 * Record for a block, with three boxed Boolean flags and String code, label, numIntv, pa1 and pa2.
 * It can go through Java serialization, and through ksoap2 as a KvmSerializable that exposes only
 * codBloc at property index 0. The no-arg constructor sets non-null defaults; the all-arguments
 * constructor copies its arguments unchecked.
 */
package com.ixsalin.clinisys.planningbloc.model;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class Bloc implements Serializable, KvmSerializable {
    /**
     * Declared explicitly, as in Acte, so the serial form does not depend on a computed value that
     * changes whenever fields change.
     */
    private static final long serialVersionUID = 1L;
    /**
     * All four flags are boxed: the no-arg constructor sets them false, but the all-arguments
     * constructor and the setters accept null, and unboxing a null flag throws
     * NullPointerException.
     */
    private Boolean blocageAnesthesie;
    private Boolean blocageSterilisation ;
    private String codBloc ;
    private String libBloc ;
    private String numIntv;
    private String pa1;
    private String pa2;
    private Boolean prestationAuto;
    private Boolean visible ;

    /**
     * Every String starts as "" and every flag false, so a default instance has no nulls.
     */
    public Bloc() {
        this.blocageAnesthesie = false;
        this.blocageSterilisation = false;
        this.codBloc = "";
        this.libBloc = "";
        this.numIntv = "";
        this.pa1 = "";
        this.pa2 = "";
        this.prestationAuto = false;
        this.visible = false;
    }
    /**
     * Stores each argument as given, so a null argument leaves that field null, unlike the no-arg
     * constructor. The seven String arguments follow the field order, and swapping two of them
     * still compiles.
     */
    public Bloc(Boolean blocageAnesthesie, Boolean blocageSterilisation, String codBloc, String libBloc, String numIntv, String pa1, String pa2, Boolean prestationAuto, Boolean visible) {
        this.blocageAnesthesie = blocageAnesthesie;
        this.blocageSterilisation = blocageSterilisation;
        this.codBloc = codBloc;
        this.libBloc = libBloc;
        this.numIntv = numIntv;
        this.pa1 = pa1;
        this.pa2 = pa2;
        this.prestationAuto = prestationAuto;
        this.visible = visible;
    }

    @Override
    public String toString() {
        return "Bloc{" +
                "blocageAnesthesie=" + blocageAnesthesie +
                ", blocageSterilisation=" + blocageSterilisation +
                ", codBloc='" + codBloc + '\'' +
                ", libBloc='" + libBloc + '\'' +
                ", numIntv='" + numIntv + '\'' +
                ", pa1='" + pa1 + '\'' +
                ", pa2='" + pa2 + '\'' +
                ", prestationAuto=" + prestationAuto +
                ", visible=" + visible +
                '}';
    }

    public Boolean getBlocageAnesthesie() {
        return blocageAnesthesie;
    }

    public void setBlocageAnesthesie(Boolean blocageAnesthesie) {
        this.blocageAnesthesie = blocageAnesthesie;
    }

    public Boolean getBlocageSterilisation() {
        return blocageSterilisation;
    }

    public void setBlocageSterilisation(Boolean blocageSterilisation) {
        this.blocageSterilisation = blocageSterilisation;
    }

    public String getCodBloc() {
        return codBloc;
    }

    public void setCodBloc(String codBloc) {
        this.codBloc = codBloc;
    }

    public String getLibBloc() {
        return libBloc;
    }

    public void setLibBloc(String libBloc) {
        this.libBloc = libBloc;
    }

    public String getNumIntv() {
        return numIntv;
    }

    public void setNumIntv(String numIntv) {
        this.numIntv = numIntv;
    }

    public String getPa1() {
        return pa1;
    }

    public void setPa1(String pa1) {
        this.pa1 = pa1;
    }

    public String getPa2() {
        return pa2;
    }

    public void setPa2(String pa2) {
        this.pa2 = pa2;
    }

    public Boolean getPrestationAuto() {
        return prestationAuto;
    }

    public void setPrestationAuto(Boolean prestationAuto) {
        this.prestationAuto = prestationAuto;
    }

    public Boolean getVisible() {
        return visible;
    }

    public void setVisible(Boolean visible) {
        this.visible = visible;
    }

    /**
     * Index 0 returns codBloc; any other index returns null, in line with a count of 1.
     */
    @Override
    public Object getProperty(int i) {
        if(i==0){
            return codBloc;
        }
        return null;
    }

    @Override
    public void setProperty(int i, Object o) {
        // Only index 0 is stored, through o.toString(), so a null o throws NullPointerException;
        // other indexes are ignored.
        if(i==0){
            this.codBloc=o.toString();
        }
    }

    @Override
    public void getPropertyInfo(int i, Hashtable hashtable, PropertyInfo propertyInfo) {
        // Describes property 0 as a String named "codBloc"; other indexes leave propertyInfo as it
        // was.
        if(i==0){
            propertyInfo.type= PropertyInfo.STRING_CLASS;
            propertyInfo.name ="codBloc";
        }
    }

    @Override
    public int getPropertyCount() {
        // ksoap2 reads indexes 0 to count minus 1, so only codBloc is serialized; exposing more
        // fields needs matching cases in the three methods above.
        return 1;
    }
}
