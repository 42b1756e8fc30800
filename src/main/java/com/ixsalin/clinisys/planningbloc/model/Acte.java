/*
 * Record for an act that can go through Java serialization and through ksoap2 as a
 * KvmSerializable. ksoap2 only sees property index 0, mapped to code, so every other field travels
 * only through Java serialization or the getters and setters.
 */
package com.ixsalin.clinisys.planningbloc.model;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class Acte implements KvmSerializable, Serializable {
    /**
     * Declared explicitly so Java serialization does not compute one from the class shape, and
     * adding a field does not by itself make older streams unreadable.
     */
    private static final long serialVersionUID = 1L;
    private boolean actif;
    private String bloc;
    private String code;
    private String kc ;
    private String liblele;
    private String nature;
    private String type;
    private boolean UsefeuilleAnesth;

    /**
     * Every String starts as "" and both flags start false, so a fresh instance has no nulls;
     * setters still accept null.
     */
    public Acte(){
        this.actif = false;
        this.bloc = "" ;
        this.code = "" ;
        this.kc = "";
        this.liblele="" ;
        this.nature= "";
        this.type="";
        this.UsefeuilleAnesth=false ;
    }

    @Override
    public String toString() {
        return "Acte{" +
                "actif=" + actif +
                ", bloc='" + bloc + '\'' +
                ", code='" + code + '\'' +
                ", kc='" + kc + '\'' +
                ", liblele='" + liblele + '\'' +
                ", nature='" + nature + '\'' +
                ", type='" + type + '\'' +
                ", UsefeuilleAnesth=" + UsefeuilleAnesth +
                '}';
    }

    public boolean isActif() {
        return actif;
    }

    public void setActif(boolean actif) {
        this.actif = actif;
    }

    public String getBloc() {
        return bloc;
    }

    public void setBloc(String bloc) {
        this.bloc = bloc;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getKc() {
        return kc;
    }

    public void setKc(String kc) {
        this.kc = kc;
    }

    public String getLiblele() {
        return liblele;
    }

    public void setLiblele(String liblele) {
        this.liblele = liblele;
    }

    public String getNature() {
        return nature;
    }

    public void setNature(String nature) {
        this.nature = nature;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isUsefeuilleAnesth() {
        return UsefeuilleAnesth;
    }

    /**
     * Assigns without "this." because the parameter differs from the field only in letter case;
     * giving it the field's exact name would turn this into a self-assignment.
     */
    public void setUsefeuilleAnesth(boolean usefeuilleAnesth) {
        UsefeuilleAnesth = usefeuilleAnesth;
    }
    /**
     * Index 0 returns code; any other index returns null, consistent with getPropertyCount of 1.
     */
    @Override
    public Object getProperty(int i) {
        if(i==0){
            return code;
        }
        return null;
    }

    @Override
    public void setProperty(int i, Object o) {
        // Only index 0 is stored, through o.toString(), so a null o throws NullPointerException;
        // other indexes are ignored.
        if(i==0){
            this.code=o.toString();
        }
    }

    @Override
    public void getPropertyInfo(int i, Hashtable hashtable, PropertyInfo propertyInfo) {
        // Describes property 0 as a String named "code"; for other indexes propertyInfo is left
        // untouched.
        if(i==0){
            propertyInfo.type=PropertyInfo.STRING_CLASS;
            propertyInfo.name="code";
        }
    }

    @Override
    public int getPropertyCount() {
        // ksoap2 walks indexes from 0 to count minus 1, so raising this needs matching cases in
        // getProperty, setProperty and getPropertyInfo.
        return 1;
    }
}
