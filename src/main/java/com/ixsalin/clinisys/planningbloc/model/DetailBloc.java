/*
 * Serializable holder for several free-text fields plus two nested objects, DetailVoieBoite and
 * DetailsReservationBlocPK. The no-arg constructor sets nothing, so every field starts null. Java
 * serialization writes the nested objects too, which only works when their classes are themselves
 * Serializable.
 */
package com.ixsalin.clinisys.planningbloc.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape. Adding or
 * removing a field changes it, and previously written streams then fail with
 * InvalidClassException.
 */
public class DetailBloc implements Serializable {

    private String anesthesie ;
    private String bilanAfaire ;
    private String bilanDemArecuperer ;
    private String bilanDispo ;
    private String cote ;
    /**
     * Held by reference: the getter returns the same instance, so changes made through it show up
     * in this object.
     */
    private DetailVoieBoite detailVoieBoite;
    private DetailsReservationBlocPK detailsReservationBlocPK;
    private String diagnostic ;
    private String position ;
    private String technique ;

    /**
     * Prints the eight String fields first and the two nested objects last, which is not
     * declaration order. It relies on their own toString, and a null one prints as "null".
     */
    @Override
    public String toString() {
        return "DetailBloc{" +
                "anesthesie='" + anesthesie + '\'' +
                ", bilanAfaire='" + bilanAfaire + '\'' +
                ", bilanDemArecuperer='" + bilanDemArecuperer + '\'' +
                ", bilanDispo='" + bilanDispo + '\'' +
                ", cote='" + cote + '\'' +
                ", diagnostic='" + diagnostic + '\'' +
                ", position='" + position + '\'' +
                ", technique='" + technique + '\'' +
                ", detailVoieBoite=" + detailVoieBoite +
                ", detailsReservationBlocPK=" + detailsReservationBlocPK +
                '}';
    }

    /**
     * Leaves all fields null; unlike Acte and Bloc, there are no empty-string defaults.
     */
    public DetailBloc() {
    }

    public String getAnesthesie() {
        return anesthesie;
    }

    public void setAnesthesie(String anesthesie) {
        this.anesthesie = anesthesie;
    }

    public String getBilanAfaire() {
        return bilanAfaire;
    }

    public void setBilanAfaire(String bilanAfaire) {
        this.bilanAfaire = bilanAfaire;
    }

    public String getBilanDemArecuperer() {
        return bilanDemArecuperer;
    }

    public void setBilanDemArecuperer(String bilanDemArecuperer) {
        this.bilanDemArecuperer = bilanDemArecuperer;
    }

    public String getBilanDispo() {
        return bilanDispo;
    }

    public void setBilanDispo(String bilanDispo) {
        this.bilanDispo = bilanDispo;
    }

    public String getCote() {
        return cote;
    }

    public void setCote(String cote) {
        this.cote = cote;
    }

    public String getDiagnostic() {
        return diagnostic;
    }

    public void setDiagnostic(String diagnostic) {
        this.diagnostic = diagnostic;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getTechnique() {
        return technique;
    }

    public DetailVoieBoite getDetailVoieBoite() {
        return detailVoieBoite;
    }

    public void setDetailVoieBoite(DetailVoieBoite detailVoieBoite) {
        this.detailVoieBoite = detailVoieBoite;
    }

    public void setTechnique(String technique) {
        this.technique = technique;
    }

    /**
     * Returns the stored instance itself rather than a copy, so callers share it with this object.
     */
    public DetailsReservationBlocPK getDetailsReservationBlocPK() {
        return detailsReservationBlocPK;
    }

    public void setDetailsReservationBlocPK(DetailsReservationBlocPK detailsReservationBlocPK) {
        this.detailsReservationBlocPK = detailsReservationBlocPK;
    }
}
