/*
 * Holds many fields for one record, mostly strings with some booleans, ints and one Medecin
 * reference, each reached through plain accessors. It also implements the ksoap2 KvmSerializable
 * contract, but that contract exposes a single property, codeExamen at index 0. When ksoap2 writes
 * or reads this object, only codeExamen crosses the wire and every other field stays local.
 * getPropertyCount, getPropertyInfo, getProperty and setProperty must agree on that index and
 * name, so adding a property means extending all four together.
 */
package com.ixsalin.clinisys.planningbloc.model;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class ExamenComplementaire implements KvmSerializable {

    private String codeFeuille;
    private String medecinPrescripteur;
    private String numBonComPh;
    private String codeMedecinchirurgien;
    private String dateOpe;
    private String heureOpe;
    private String observ;
    private String medDictee;
    /**
     * This and the other primitive booleans start false and can never be null.
     */
    private boolean codmem;
    private String etat;
    private String dateSup;
    private String heureSup;
    private String userSup;
    private boolean imprimer;
    private String datCre;
    private String heureCre;
    private String codeFamille;
    /**
     * numeroDossier and numDoss are independent fields with their own accessors; setting one
     * leaves the other unchanged.
     */
    private String numeroDossier;
    private String numDoss;
    private boolean lettre;
    private String codeExamen;
    private String dateExamen;
    private String heureExamen;
    private String dateRDV;
    private String heureRDV;
    private String lieuRDV;
    private String dateExecution;
    private String codeInfirmier;
    private boolean resultat;
    private String renseignement;
    private String observation;
    /**
     * Declared as Integer rather than int, so unlike nature and degre it starts null; unboxing it
     * into an int while unset throws NullPointerException.
     */
    private Integer consulte;
    private int nature;
    private int degre;
    private String etage;
    /**
     * Holds a Medecin object rather than a string code, and it is not among the SOAP properties.
     */
    private Medecin codeMedecin;
    private boolean centre;

    @Override
    public String toString() {
        return "ExamenComplementaire{" +
                "codeExamen='" + codeExamen + '\'' +
                '}';
    }

    public String getCodeExamen() {
        return codeExamen;
    }

    public void setCodeExamen(String codeExamen) {
        this.codeExamen = codeExamen;
    }

    public boolean isLettre() {
        return lettre;
    }

    public void setLettre(boolean lettre) {
        this.lettre = lettre;
    }

    public Medecin getCodeMedecin() {
        return codeMedecin;
    }

    public void setCodeMedecin(Medecin codeMedecin) {
        this.codeMedecin = codeMedecin;
    }

    public String getDateExamen() {
        return dateExamen;
    }

    public void setDateExamen(String dateExamen) {
        this.dateExamen = dateExamen;
    }

    public String getHeureExamen() {
        return heureExamen;
    }

    public void setHeureExamen(String heureExamen) {
        this.heureExamen = heureExamen;
    }

    public String getDateRDV() {
        return dateRDV;
    }

    public void setDateRDV(String dateRDV) {
        this.dateRDV = dateRDV;
    }

    public String getHeureRDV() {
        return heureRDV;
    }

    public void setHeureRDV(String heureRDV) {
        this.heureRDV = heureRDV;
    }

    public String getLieuRDV() {
        return lieuRDV;
    }

    public void setLieuRDV(String lieuRDV) {
        this.lieuRDV = lieuRDV;
    }

    public String getDateExecution() {
        return dateExecution;
    }

    public void setDateExecution(String dateExecution) {
        this.dateExecution = dateExecution;
    }

    public String getCodeInfirmier() {
        return codeInfirmier;
    }

    public void setCodeInfirmier(String codeInfirmier) {
        this.codeInfirmier = codeInfirmier;
    }

    public boolean isResultat() {
        return resultat;
    }

    public void setResultat(boolean resultat) {
        this.resultat = resultat;
    }

    public String getNumDoss() {
        return numDoss;
    }

    public void setNumDoss(String numDoss) {
        this.numDoss = numDoss;
    }

    public String getNumeroDossier() {
        return numeroDossier;
    }

    public void setNumeroDossier(String numeroDossier) {
        this.numeroDossier = numeroDossier;
    }

    public String getCodeFamille() {
        return codeFamille;
    }

    public void setCodeFamille(String codeFamille) {
        this.codeFamille = codeFamille;
    }

    public String getRenseignement() {
        return renseignement;
    }

    public void setRenseignement(String renseignement) {
        this.renseignement = renseignement;
    }

    public Integer getConsulte() {
        return consulte;
    }

    public void setConsulte(Integer consulte) {
        this.consulte = consulte;
    }

    public String getEtage() {
        return etage;
    }

    public void setEtage(String etage) {
        this.etage = etage;
    }

    public int getNature() {
        return nature;
    }

    public void setNature(int nature) {
        this.nature = nature;
    }

    public int getDegre() {
        return degre;
    }

    public void setDegre(int degre) {
        this.degre = degre;
    }

    public String getObservation() {
        return observation;
    }

    public void setObservation(String observation) {
        this.observation = observation;
    }

    public boolean isCentre() {
        return centre;
    }

    public void setCentre(boolean centre) {
        this.centre = centre;
    }

    public String getDatCre() {
        return datCre;
    }

    public void setDatCre(String datCre) {
        this.datCre = datCre;
    }

    public String getHeureCre() {
        return heureCre;
    }

    public void setHeureCre(String heureCre) {
        this.heureCre = heureCre;
    }

    public boolean isImprimer() {
        return imprimer;
    }

    public void setImprimer(boolean imprimer) {
        this.imprimer = imprimer;
    }

    public String getEtat() {
        return etat;
    }

    public void setEtat(String etat) {
        this.etat = etat;
    }

    public String getUserSup() {
        return userSup;
    }

    public void setUserSup(String userSup) {
        this.userSup = userSup;
    }

    public String getDateSup() {
        return dateSup;
    }

    public void setDateSup(String dateSup) {
        this.dateSup = dateSup;
    }

    public String getHeureSup() {
        return heureSup;
    }

    public void setHeureSup(String heureSup) {
        this.heureSup = heureSup;
    }


    public String getMedDictee() {
        return medDictee;
    }

    public void setMedDictee(String medDictee) {
        this.medDictee = medDictee;
    }

    public boolean isCodmem() {
        return codmem;
    }

    public void setCodmem(boolean codmem) {
        this.codmem = codmem;
    }

    public String getObserv() {
        return observ;
    }

    public void setObserv(String observ) {
        this.observ = observ;
    }

    public String getDateOpe() {
        return dateOpe;
    }

    public void setDateOpe(String dateOpe) {
        this.dateOpe = dateOpe;
    }

    public String getHeureOpe() {
        return heureOpe;
    }

    public void setHeureOpe(String heureOpe) {
        this.heureOpe = heureOpe;
    }

    public String getCodeFeuille() {
        return codeFeuille;
    }

    public void setCodeFeuille(String codeFeuille) {
        this.codeFeuille = codeFeuille;
    }

    public String getCodeMedecinchirurgien() {
        return codeMedecinchirurgien;
    }

    public void setCodeMedecinchirurgien(String codeMedecinchirurgien) {
        this.codeMedecinchirurgien = codeMedecinchirurgien;
    }

    public String getNumBonComPh() {
        return numBonComPh;
    }

    public void setNumBonComPh(String numBonComPh) {
        this.numBonComPh = numBonComPh;
    }

    public String getMedecinPrescripteur() {
        return medecinPrescripteur;
    }

    public void setMedecinPrescripteur(String medecinPrescripteur) {
        this.medecinPrescripteur = medecinPrescripteur;
    }

    /**
     * Returns codeExamen for index 0 and null for any other index; ksoap2 asks only for indices
     * below getPropertyCount, so in normal use only index 0 is reached.
     */
    @Override
    public Object getProperty(int i) {
        switch (i) {
            case 0:
                return codeExamen;
        }
        return null;
    }

    /**
     * Stores value.toString() into codeExamen for index 0, so a null value throws
     * NullPointerException and a non-string value is kept in its text form. Other indices are
     * ignored without error.
     */
    @Override
    public void setProperty(int i, Object value) {
        switch (i) {
            case 0:
                codeExamen = value.toString();
                break;
        }
    }

    /**
     * Describes index 0 as a string named codeExamen; ksoap2 uses this name as the element name
     * when writing and to match incoming elements. Other indices leave info untouched.
     */
    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        switch (index) {
            case 0:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "codeExamen";
                break;

        }
    }

    /**
     * Fixed at one, which keeps ksoap2 to index 0 in the three methods above; raising it without
     * adding matching cases would make getProperty return null for the new index.
     */
    @Override
    public int getPropertyCount() {
        return 1;
    }

}
