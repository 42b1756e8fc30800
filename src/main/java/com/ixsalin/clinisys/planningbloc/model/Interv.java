/*
 * Holds one Interv record as a flat set of mostly text fields and lets ksoap2 exchange it over
 * SOAP through the index-based KvmSerializable contract. The library drives four methods that
 * share one fixed index order, from intervPK at 0 to diag at 35: getPropertyCount gives the number
 * of indexes, getPropertyInfo gives each index a wire name and type, getProperty returns the value
 * when writing, and setProperty stores an incoming value when reading. Apart from the nested
 * IntervPK key and two booleans, every value is held and exchanged as a String. toString renders
 * every field as one line of text.
 */
package com.ixsalin.clinisys.planningbloc.model;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Serializable allows plain Java serialization alongside the KvmSerializable mapping. With no
 * explicit constructor, the implicit no-argument one builds an instance with every string empty,
 * both booleans false and intervPK null.
 */
public class Interv implements Serializable, KvmSerializable {
    
    /**
     * Java serialization checks this value on deserialization, and a stream written with a
     * different value is rejected with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Property 0, and the only field without a default, so it stays null until set.
     * getPropertyInfo types it as IntervPK.class, so it is exchanged as a nested object rather
     * than as text. Field declaration order from here to diag matches property indexes 0 to 35
     * exactly.
     */
    private IntervPK intervPK;
    
    /**
     * Like every String field here, it starts as the empty string, so getProperty and toString
     * yield "" rather than null until a setter or setProperty stores something else.
     */
    private String numCIN = "";
    
    private String age = "";
    
    private String salle = "";
    
    private String codMed = "";
    
    private String nature = "";
    
    private String panier = "";
    
    private String codOpe = "";
    
    /**
     * Values such as datOpe, datSys and heuresys are kept as plain strings, and no parsing or
     * format check happens anywhere in this class.
     */
    private String datOpe = "";
        
    private String equipe = "";
    
    private String nomTech = "";
    
    private String nomInf = "";
    
    private String kOpe = "";
    
    private String tauxMaj = "";

    /**
     * Property 14. Its accessors are named gethDAnest and sethDAnest, keeping the field's
     * lower-case first letter; the same pattern holds for hFAnest and kOpe.
     */
    private String hDAnest = "";
    
    private String hFAnest = "";
    
    private String medRea = "";
    
    private String sageF = "";
    
    private String penseus = "";
    
    private String observ = "";
    
    private String aneLoc = "";
    
    private String remise = "";
    
    /**
     * Properties 22 and 23 are the only boolean fields. They are declared BOOLEAN_CLASS for the
     * wire and parsed from text in setProperty.
     */
    private boolean fluotane = false;
    
    private boolean protoxyde = false;
    
    private String userName = "";
    
    private String kope2 = "";
    
    private String motif = "";
    
    private String datSys = "";
    
    private String gas = "";
    
    private String codeExamen = "";
    
    private String aide2 = "";
    
    private String aide3 = "";
    
    private String txMajoration = "";
    
    private String heuresys = "";
    
    private String prixUnitaire = "";
    
    /**
     * Last property, index 35. getPropertyCount returns 36, so ksoap2 visits indexes 0 through 35.
     */
    private String diag = "";

    @Override
    public String toString() {
        return "Interv{" +
                "intervPK=" + intervPK +
                ", numCIN='" + numCIN + '\'' +
                ", age='" + age + '\'' +
                ", salle='" + salle + '\'' +
                ", codMed='" + codMed + '\'' +
                ", nature='" + nature + '\'' +
                ", panier='" + panier + '\'' +
                ", codOpe='" + codOpe + '\'' +
                ", datOpe='" + datOpe + '\'' +
                ", equipe='" + equipe + '\'' +
                ", nomTech='" + nomTech + '\'' +
                ", nomInf='" + nomInf + '\'' +
                ", kOpe='" + kOpe + '\'' +
                ", tauxMaj='" + tauxMaj + '\'' +
                ", hDAnest='" + hDAnest + '\'' +
                ", hFAnest='" + hFAnest + '\'' +
                ", medRea='" + medRea + '\'' +
                ", sageF='" + sageF + '\'' +
                ", penseus='" + penseus + '\'' +
                ", observ='" + observ + '\'' +
                ", aneLoc='" + aneLoc + '\'' +
                ", remise='" + remise + '\'' +
                ", fluotane=" + fluotane +
                ", protoxyde=" + protoxyde +
                ", userName='" + userName + '\'' +
                ", kope2='" + kope2 + '\'' +
                ", motif='" + motif + '\'' +
                ", datSys='" + datSys + '\'' +
                ", gas='" + gas + '\'' +
                ", codeExamen='" + codeExamen + '\'' +
                ", aide2='" + aide2 + '\'' +
                ", aide3='" + aide3 + '\'' +
                ", txMajoration='" + txMajoration + '\'' +
                ", heuresys='" + heuresys + '\'' +
                ", prixUnitaire='" + prixUnitaire + '\'' +
                ", diag='" + diag + '\'' +
                '}';
    }

    /**
     * Returns the stored key object itself, so changes made through the returned reference are
     * seen by this record.
     */
    public IntervPK getIntervPK() {
        return intervPK;
    }

    /**
     * Stores the reference as given. Null is accepted, and getProperty(0) then returns null.
     */
    public void setIntervPK(IntervPK intervPK) {
        this.intervPK = intervPK;
    }

    public String getNumCIN() {
        return numCIN;
    }

    /**
     * No setter validates or trims its input, and null is stored as is. A later getProperty for
     * that index then returns null despite the empty default.
     */
    public void setNumCIN(String numCIN) {
        this.numCIN = numCIN;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getSalle() {
        return salle;
    }

    public void setSalle(String salle) {
        this.salle = salle;
    }

    public String getCodMed() {
        return codMed;
    }

    public void setCodMed(String codMed) {
        this.codMed = codMed;
    }

    public String getNature() {
        return nature;
    }

    public void setNature(String nature) {
        this.nature = nature;
    }

    public String getPanier() {
        return panier;
    }

    public void setPanier(String panier) {
        this.panier = panier;
    }

    public String getCodOpe() {
        return codOpe;
    }

    public void setCodOpe(String codOpe) {
        this.codOpe = codOpe;
    }

    public String getDatOpe() {
        return datOpe;
    }

    public void setDatOpe(String datOpe) {
        this.datOpe = datOpe;
    }

    public String getEquipe() {
        return equipe;
    }

    public void setEquipe(String equipe) {
        this.equipe = equipe;
    }

    public String getNomTech() {
        return nomTech;
    }

    public void setNomTech(String nomTech) {
        this.nomTech = nomTech;
    }

    public String getNomInf() {
        return nomInf;
    }

    public void setNomInf(String nomInf) {
        this.nomInf = nomInf;
    }

    public String getkOpe() {
        return kOpe;
    }

    public void setkOpe(String kOpe) {
        this.kOpe = kOpe;
    }

    public String getTauxMaj() {
        return tauxMaj;
    }

    public void setTauxMaj(String tauxMaj) {
        this.tauxMaj = tauxMaj;
    }

    public String gethDAnest() {
        return hDAnest;
    }

    public void sethDAnest(String hDAnest) {
        this.hDAnest = hDAnest;
    }

    public String gethFAnest() {
        return hFAnest;
    }

    public void sethFAnest(String hFAnest) {
        this.hFAnest = hFAnest;
    }

    public String getMedRea() {
        return medRea;
    }

    public void setMedRea(String medRea) {
        this.medRea = medRea;
    }

    public String getSageF() {
        return sageF;
    }

    public void setSageF(String sageF) {
        this.sageF = sageF;
    }

    public String getPenseus() {
        return penseus;
    }

    public void setPenseus(String penseus) {
        this.penseus = penseus;
    }

    public String getObserv() {
        return observ;
    }

    public void setObserv(String observ) {
        this.observ = observ;
    }

    public String getAneLoc() {
        return aneLoc;
    }

    public void setAneLoc(String aneLoc) {
        this.aneLoc = aneLoc;
    }

    public String getRemise() {
        return remise;
    }

    public void setRemise(String remise) {
        this.remise = remise;
    }

    /**
     * Boolean getters use the is prefix. getProperty returns these same values boxed as Boolean.
     */
    public boolean isFluotane() {
        return fluotane;
    }

    public void setFluotane(boolean fluotane) {
        this.fluotane = fluotane;
    }

    public boolean isProtoxyde() {
        return protoxyde;
    }

    public void setProtoxyde(boolean protoxyde) {
        this.protoxyde = protoxyde;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getKope2() {
        return kope2;
    }

    public void setKope2(String kope2) {
        this.kope2 = kope2;
    }

    public String getMotif() {
        return motif;
    }

    public void setMotif(String motif) {
        this.motif = motif;
    }

    public String getDatSys() {
        return datSys;
    }

    public void setDatSys(String datSys) {
        this.datSys = datSys;
    }

    public String getGas() {
        return gas;
    }

    public void setGas(String gas) {
        this.gas = gas;
    }

    public String getCodeExamen() {
        return codeExamen;
    }

    public void setCodeExamen(String codeExamen) {
        this.codeExamen = codeExamen;
    }

    public String getAide2() {
        return aide2;
    }

    public void setAide2(String aide2) {
        this.aide2 = aide2;
    }

    public String getAide3() {
        return aide3;
    }

    public void setAide3(String aide3) {
        this.aide3 = aide3;
    }

    public String getTxMajoration() {
        return txMajoration;
    }

    public void setTxMajoration(String txMajoration) {
        this.txMajoration = txMajoration;
    }

    public String getHeuresys() {
        return heuresys;
    }

    public void setHeuresys(String heuresys) {
        this.heuresys = heuresys;
    }

    public String getPrixUnitaire() {
        return prixUnitaire;
    }

    public void setPrixUnitaire(String prixUnitaire) {
        this.prixUnitaire = prixUnitaire;
    }

    public String getDiag() {
        return diag;
    }

    public void setDiag(String diag) {
        this.diag = diag;
    }

    /**
     * Called by ksoap2 while writing the object, once per index from 0 to getPropertyCount() minus
     * 1. Each case must return the field whose name and type getPropertyInfo gives for the same
     * index; for example, index 8 returns datOpe, which getPropertyInfo names "datOpe".
     */
    @Override
    public Object getProperty(int i) {
        switch (i) {
            case 0:
                return intervPK;
            case 1:
                return numCIN;
            case 2:
                return age;
            case 3:
                return salle;
            case 4:
                return codMed;
            case 5:
                return nature;
            case 6:
                return panier;
            case 7:
                return codOpe;
            case 8:
                return datOpe;
            case 9:
                return equipe;
            case 10:
                return nomTech;
            case 11:
                return nomInf;
            case 12:
                return kOpe;
            case 13:
                return tauxMaj;
            case 14:
                return hDAnest;
            case 15:
                return hFAnest;
            case 16:
                return medRea;
            case 17:
                return sageF;
            case 18:
                return penseus;
            case 19:
                return observ;
            case 20:
                return aneLoc;
            case 21:
                return remise;
            case 22:
                // Autoboxed to Boolean, matching the BOOLEAN_CLASS type declared for indexes 22
                // and 23.
                return fluotane;
            case 23:
                return protoxyde;
            case 24:
                return userName;
            case 25:
                return kope2;
            case 26:
                return motif;
            case 27:
                return datSys;
            case 28:
                return gas;
            case 29:
                return codeExamen;
            case 30:
                return aide2;
            case 31:
                return aide3;
            case 32:
                return txMajoration;
            case 33:
                return heuresys;
            case 34:
                return prixUnitaire;
            case 35:
                return diag;
            default:
                // Any index outside 0 to 35, negative ones included, yields the empty string
                // instead of throwing; getProperty(36), for example, returns "".
                return "";
        }
    }

    /**
     * Called by ksoap2 while reading, with a property index and the value received for it. Unknown
     * indexes fall through the switch and change nothing. Every case except 0 calls o.toString(),
     * so a null value throws NullPointerException.
     */
    @Override
    public void setProperty(int i, Object o) {

        switch (i) {
            case 0:
                // The cast accepts null or an IntervPK. Any other object throws
                // ClassCastException, so the value must already be an IntervPK when it arrives
                // here.
                intervPK = (IntervPK) o;
                break;
            case 1:
                numCIN = o.toString();
                break;
            case 2:
                age = o.toString();
                break;
            case 3:
                salle = o.toString();
                break;
            case 4:
                codMed = o.toString();
                break;
            case 5:
                nature = o.toString();
                break;
            case 6:
                panier = o.toString();
                break;
            case 7:
                codOpe = o.toString();
                break;
            case 8:
                datOpe = o.toString();
                break;
            case 9:
                equipe = o.toString();
                break;
            case 10:
                nomTech = o.toString();
                break;
            case 11:
                nomInf = o.toString();
                break;
            case 12:
                kOpe = o.toString();
                break;
            case 13:
                tauxMaj = o.toString();
                break;
            case 14:
                hDAnest = o.toString();
                break;
            case 15:
                hFAnest = o.toString();
                break;
            case 16:
                medRea = o.toString();
                break;
            case 17:
                sageF = o.toString();
                break;
            case 18:
                penseus = o.toString();
                break;
            case 19:
                observ = o.toString();
                break;
            case 20:
                aneLoc = o.toString();
                break;
            case 21:
                remise = o.toString();
                break;
            case 22:
                // Boolean.valueOf(String) is true only for "true" ignoring case: "TRUE" gives
                // true, while "1", "yes" or "" give false, without throwing.
                fluotane = Boolean.valueOf(o.toString());
                break;
            case 23:
                // Parsed the same way as index 22: anything but a case-insensitive "true" sets
                // protoxyde to false.
                protoxyde = Boolean.valueOf(o.toString());
                break;
            case 24:
                userName = o.toString();
                break;
            case 25:
                kope2 = o.toString();
                break;
            case 26:
                motif = o.toString();
                break;
            case 27:
                datSys = o.toString();
                break;
            case 28:
                gas = o.toString();
                break;
            case 29:
                codeExamen = o.toString();
                break;
            case 30:
                aide2 = o.toString();
                break;
            case 31:
                aide3 = o.toString();
                break;
            case 32:
                txMajoration = o.toString();
                break;
            case 33:
                heuresys = o.toString();
                break;
            case 34:
                prixUnitaire = o.toString();
                break;
            case 35:
                // Index 35 is the last handled case, so a value sent for index 36 or above is
                // dropped silently.
                diag = o.toString();
                break;
        }
    }

    /**
     * Fills the caller's PropertyInfo with the wire name and type for index i, and each name
     * matches its field name exactly. The hashtable argument is not read. For an index outside 0
     * to 35 nothing is set, so propertyInfo keeps whatever it held before.
     */
    @Override
    public void getPropertyInfo(int i, Hashtable hashtable, PropertyInfo propertyInfo) {

        switch (i) {
            case 0:
                // Only index 0 declares a class of its own, so ksoap2 handles it as a nested
                // complex value rather than a primitive.
                propertyInfo.type = IntervPK.class;
                propertyInfo.name = "intervPK";
                break;
            case 1:
                // Text properties all use STRING_CLASS. Changing any name string here changes the
                // element name ksoap2 uses on the wire, not just a label.
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "numCIN";
                break;
            case 2:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "age";
                break;
            case 3:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "salle";
                break;
            case 4:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "codMed";
                break;
            case 5:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "nature";
                break;
            case 6:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "panier";
                break;
            case 7:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "codOpe";
                break;
            case 8:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "datOpe";
                break;
            case 9:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "equipe";
                break;
            case 10:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "nomTech";
                break;
            case 11:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "nomInf";
                break;
            case 12:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "kOpe";
                break;
            case 13:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "tauxMaj";
                break;
            case 14:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "hDAnest";
                break;
            case 15:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "hFAnest";
                break;
            case 16:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "medRea";
                break;
            case 17:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "sageF";
                break;
            case 18:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "penseus";
                break;
            case 19:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "observ";
                break;
            case 20:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "aneLoc";
                break;
            case 21:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "remise";
                break;
            case 22:
                // The two booleans are declared BOOLEAN_CLASS, in line with the Boolean objects
                // getProperty returns for indexes 22 and 23.
                propertyInfo.type = PropertyInfo.BOOLEAN_CLASS;
                propertyInfo.name = "fluotane";
                break;
            case 23:
                propertyInfo.type = PropertyInfo.BOOLEAN_CLASS;
                propertyInfo.name = "protoxyde";
                break;
            case 24:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "userName";
                break;
            case 25:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "kope2";
                break;
            case 26:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "motif";
                break;
            case 27:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "datSys";
                break;
            case 28:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "gas";
                break;
            case 29:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "codeExamen";
                break;
            case 30:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "aide2";
                break;
            case 31:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "aide3";
                break;
            case 32:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "txMajoration";
                break;
            case 33:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "heuresys";
                break;
            case 34:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "prixUnitaire";
                break;
            case 35:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "diag";
                break;
        }
    }

    /**
     * Static accessor for the serialization constant; it takes no part in the KvmSerializable
     * mapping.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    /**
     * Must equal the number of indexes the three switch methods handle. Adding a field means
     * adding a case with the same index to each of them and raising this count; otherwise ksoap2
     * stops before the new index, or asks for one that no case answers.
     */
    @Override
    public int getPropertyCount() {
        return 36;
    }
}
