/*
 * Holds ten string values for one entry, filled either all at once through the ten-argument
 * constructor or one by one through the setters. No field is checked or converted, so the date and
 * the compteur count are kept as text exactly as given. The class does not implement Serializable,
 * unlike DetailBonCmd, so it cannot be passed where Java serialization is required.
 */
package com.ixsalin.clinisys.planningbloc.model;

public class DetailExamen {

    private String nomTable;
    private String identifiant;
    private String nomChamp;
    private String oldValeur;
    private String newValeur;
    /**
     * The getter and setter names follow this exact spelling, so renaming the field means renaming
     * both accessors and every caller.
     */
    private String dateModfication;
    private String userModif;
    /**
     * Kept as a String, so any numeric comparison or arithmetic needs parsing by the caller.
     */
    private String compteur;
    private String nomTableAff;
    private String nomChampAff;

    /**
     * Leaves all ten fields null until the setters fill them.
     */
    public DetailExamen() {

    }

    /**
     * Arguments map to fields by position in declaration order; because all ten are String, a
     * swapped pair still compiles and silently lands in the wrong fields.
     */
    public DetailExamen(String nomTable, String identifiant, String nomChamp, String oldValeur, String newValeur,
                        String dateModfication, String userModif, String compteur, String nomTableAff, String nomChampAff) {
        this.nomTable = nomTable;
        this.identifiant = identifiant;
        this.nomChamp = nomChamp;
        this.oldValeur = oldValeur;
        this.newValeur = newValeur;
        this.dateModfication = dateModfication;
        this.userModif = userModif;
        this.compteur = compteur;
        this.nomTableAff = nomTableAff;
        this.nomChampAff = nomChampAff;
    }

    @Override
    public String toString() {
        // Lists all ten fields in declaration order and prints null for any that were never set.
        return "DetailExamen{" +
                "nomTable='" + nomTable + '\'' +
                ", identifiant='" + identifiant + '\'' +
                ", nomChamp='" + nomChamp + '\'' +
                ", oldValeur='" + oldValeur + '\'' +
                ", newValeur='" + newValeur + '\'' +
                ", dateModfication='" + dateModfication + '\'' +
                ", userModif='" + userModif + '\'' +
                ", compteur='" + compteur + '\'' +
                ", nomTableAff='" + nomTableAff + '\'' +
                ", nomChampAff='" + nomChampAff + '\'' +
                '}';
    }

    public String getNomTable() {
        return nomTable;
    }

    public void setNomTable(String nomTable) {
        this.nomTable = nomTable;
    }

    public String getIdentifiant() {
        return identifiant;
    }

    public void setIdentifiant(String identifiant) {
        this.identifiant = identifiant;
    }

    public String getNomChamp() {
        return nomChamp;
    }

    public void setNomChamp(String nomChamp) {
        this.nomChamp = nomChamp;
    }

    public String getOldValeur() {
        return oldValeur;
    }

    public void setOldValeur(String oldValeur) {
        this.oldValeur = oldValeur;
    }

    public String getNewValeur() {
        return newValeur;
    }

    public void setNewValeur(String newValeur) {
        this.newValeur = newValeur;
    }

    public String getDateModfication() {
        return dateModfication;
    }

    public void setDateModfication(String dateModfication) {
        this.dateModfication = dateModfication;
    }

    public String getUserModif() {
        return userModif;
    }

    public void setUserModif(String userModif) {
        this.userModif = userModif;
    }

    public String getCompteur() {
        return compteur;
    }

    public void setCompteur(String compteur) {
        this.compteur = compteur;
    }

    public String getNomTableAff() {
        return nomTableAff;
    }

    public void setNomTableAff(String nomTableAff) {
        this.nomTableAff = nomTableAff;
    }

    public String getNomChampAff() {
        return nomChampAff;
    }

    public void setNomChampAff(String nomChampAff) {
        this.nomChampAff = nomChampAff;
    }
}
