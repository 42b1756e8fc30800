/*
 * Holds one reservation as mostly string fields, covering date, hours and Salle as well as
 * patient, exam, act and staff codes and names. It also has three Boolean flags, an int height and
 * two Calendar values. It is Serializable but, unlike the ksoap2 model types, not KvmSerializable,
 * so it is filled through its setters. toReservationBLOC derives a ReservationBLOC from
 * Code_Examen and nomPatient, so nomPatient must be set before that call.
 */
package com.ixsalin.clinisys.planningbloc.model;

import java.io.Serializable;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class Reservation implements Serializable {
    /**
     * Liblele is the only String with an initializer; every other String and Boolean field starts
     * null. Callers of getEtatbon, getValider and getNature_acte must therefore check for null
     * before unboxing.
     */
    private String Liblele="";
    /**
     * Date_Reservation, Heure_Debut and Heure_Fin are kept as unparsed strings, separate from
     * dateDebut and dateFin, and nothing in this class keeps the two forms in step.
     */
    private String Date_Reservation;
    private String Heure_Debut;
    private String Heure_Fin;
    private String Salle;
    private String Num_Bon_Com_Ph;
    private Boolean etatbon;
    private Boolean Valider;
    private String id;//Numero Intervention
    private String nomPatient;
    private String numDoss;
    private String numcha;
    private String Code_Examen;
    private String Code_Acte;
    private String Code_Medecin_Chirurgien;
    private String Chirurgien;

    private String Code_Medecin_Réanimateur;
    private String NomReanimateur;
    private String DatNai;
    private String LibBloc;
    private String NomAnesthesiste;
    private String NomPanseur;
    private Boolean nature_acte;
    private String Kc;
    private String idRes;
    private String etat;

    private String transfert;
    /**
     * height starts at 0, and the two Calendars are created at construction. They hold the current
     * time in the default time zone until replaced.
     */
    private int height=0;
    private Calendar dateDebut =new GregorianCalendar();
    private Calendar dateFin=new GregorianCalendar();

    /**
     * Builds a ReservationBLOC from three values: Code_Examen as the exam code, the first
     * space-separated word of nomPatient as the name, and the fixed text "prenom" as the first
     * name. No other setter is called on the result.
     */
    public ReservationBLOC toReservationBLOC()  {
       ReservationBLOC reservationBLOC =new ReservationBLOC();
       reservationBLOC.setCodeExamen(getCode_Examen());
       // Splits on a single space, so "DUPONT JEAN" gives "DUPONT", a name without spaces is kept
       // whole, and a leading space makes nom[0] empty. A null nomPatient throws
       // NullPointerException at this call.
       String nom[]=getNomPatient().split(" ");
       reservationBLOC.setNomPatient(nom[0]);
       reservationBLOC.setPrenom("prenom");


        return reservationBLOC;
    }

    @Override
    public String toString() {
        // Both Calendars are printed through Calendar.toString, which dumps their full internal
        // field state rather than a formatted date.
        return "Reservation{" +
                "Liblele='" + Liblele + '\'' +
                ", Date_Reservation='" + Date_Reservation + '\'' +
                ", Heure_Debut='" + Heure_Debut + '\'' +
                ", Heure_Fin='" + Heure_Fin + '\'' +
                ", Salle='" + Salle + '\'' +
                ", Num_Bon_Com_Ph='" + Num_Bon_Com_Ph + '\'' +
                ", etatbon=" + etatbon +
                ", Valider=" + Valider +
                ", id='" + id + '\'' +
                ", nomPatient='" + nomPatient + '\'' +
                ", numDoss='" + numDoss + '\'' +
                ", numcha='" + numcha + '\'' +
                ", Code_Examen='" + Code_Examen + '\'' +
                ", Code_Acte='" + Code_Acte + '\'' +
                ", Code_Medecin_Chirurgien='" + Code_Medecin_Chirurgien + '\'' +
                ", Chirurgien='" + Chirurgien + '\'' +
                ", Code_Medecin_Réanimateur='" + Code_Medecin_Réanimateur + '\'' +
                ", NomReanimateur='" + NomReanimateur + '\'' +
                ", DatNai='" + DatNai + '\'' +
                ", LibBloc='" + LibBloc + '\'' +
                ", NomAnesthesiste='" + NomAnesthesiste + '\'' +
                ", NomPanseur='" + NomPanseur + '\'' +
                ", nature_acte=" + nature_acte +
                ", Kc='" + Kc + '\'' +
                ", idRes='" + idRes + '\'' +
                ", etat='" + etat + '\'' +
                ", transfert='" + transfert + '\'' +
                ", height=" + height +
                ", dateDebut=" + dateDebut +
                ", dateFin=" + dateFin +
                '}';
    }

    public String getTransfert() {
        return transfert;
    }
    public void setTransfert(String transfert) {
        this.transfert = transfert;
    }
    public String getEtat() {
        return etat;
    }

    public void setEtat(String etat) {
        this.etat = etat;
    }

    public String getIdRes() {
        return idRes;
    }

    public void setIdRes(String idRes) {
        this.idRes = idRes;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Returns the stored Calendar itself, so a caller that changes it also changes this
     * reservation's start. setDateDebut likewise keeps the caller's instance rather than a copy.
     */
    public Calendar getDateDebut() {
        return dateDebut;
    }

    public void setDateDebut(Calendar dateDebut) {
        this.dateDebut = dateDebut;
    }

    /**
     * The same shared-instance rule as for dateDebut applies to this end Calendar and to
     * setDateFin.
     */
    public Calendar getDateFin() {
        return dateFin;
    }

    public void setDateFin(Calendar dateFin) {
        this.dateFin = dateFin;
    }

    public String getLiblele() {
        return Liblele;
    }

    /**
     * Assigns the capitalized field Liblele. No this prefix is needed, because the parameter name
     * differs from the field in case.
     */
    public void setLiblele(String liblele) {
        Liblele = liblele;
    }

    public String getDate_Reservation() {
        return Date_Reservation;
    }

    public void setDate_Reservation(String date_Reservation) {
        Date_Reservation = date_Reservation;
    }

    public String getHeure_Debut() {
        return Heure_Debut;
    }

    public void setHeure_Debut(String heure_Debut) {
        Heure_Debut = heure_Debut;
    }

    public String getHeure_Fin() {
        return Heure_Fin;
    }

    public void setHeure_Fin(String heure_Fin) {
        Heure_Fin = heure_Fin;
    }

    public String getSalle() {
        return Salle;
    }

    public void setSalle(String salle) {
        Salle = salle;
    }

    /**
     * Never returns null: an unset or null Num_Bon_Com_Ph reads as an empty string, while the
     * field itself stays null.
     */
    public String getNum_Bon_Com_Ph() {
        if(Num_Bon_Com_Ph!=null){
            return Num_Bon_Com_Ph;
        }
        return "";
    }

    public void setNum_Bon_Com_Ph(String num_Bon_Com_Ph) {
        Num_Bon_Com_Ph = num_Bon_Com_Ph;
    }

    public Boolean getEtatbon() {
        return etatbon;
    }

    public void setEtatbon(Boolean etatbon) {
        this.etatbon = etatbon;
    }

    public Boolean getValider() {
        return Valider;
    }

    public void setValider(Boolean valider) {
        Valider = valider;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNomPatient() {
        return nomPatient;
    }

    public void setNomPatient(String nomPatient) {
        this.nomPatient = nomPatient;
    }

    public String getNumDoss() {
        return numDoss;
    }

    public void setNumDoss(String numDoss) {
        this.numDoss = numDoss;
    }

    public String getNumcha() {
        return numcha;
    }

    public void setNumcha(String numcha) {
        this.numcha = numcha;
    }

    public String getCode_Examen() {
        return Code_Examen;
    }

    public void setCode_Examen(String code_Examen) {
        Code_Examen = code_Examen;
    }

    public String getCode_Acte() {
        return Code_Acte;
    }

    public void setCode_Acte(String code_Acte) {
        Code_Acte = code_Acte;
    }

    public String getCode_Medecin_Chirurgien() {
        return Code_Medecin_Chirurgien;
    }

    public void setCode_Medecin_Chirurgien(String code_Medecin_Chirurgien) {
        Code_Medecin_Chirurgien = code_Medecin_Chirurgien;
    }

    public String getChirurgien() {
        return Chirurgien;
    }

    public void setChirurgien(String chirurgien) {
        Chirurgien = chirurgien;
    }

    public String getCode_Medecin_Réanimateur() {
        return Code_Medecin_Réanimateur;
    }

    public void setCode_Medecin_Réanimateur(String code_Medecin_Réanimateur) {
        Code_Medecin_Réanimateur = code_Medecin_Réanimateur;
    }

    public String getNomReanimateur() {
        return NomReanimateur;
    }

    public void setNomReanimateur(String nomReanimateur) {
        NomReanimateur = nomReanimateur;
    }

    public String getDatNai() {
        return DatNai;
    }

    public void setDatNai(String datNai) {
        DatNai = datNai;
    }

    public String getLibBloc() {
        return LibBloc;
    }

    public void setLibBloc(String libBloc) {
        LibBloc = libBloc;
    }

    public String getNomAnesthesiste() {
        return NomAnesthesiste;
    }

    public void setNomAnesthesiste(String nomAnesthesiste) {
        NomAnesthesiste = nomAnesthesiste;
    }

    public String getNomPanseur() {
        return NomPanseur;
    }

    public void setNomPanseur(String nomPanseur) {
        NomPanseur = nomPanseur;
    }

    public Boolean getNature_acte() {
        return nature_acte;
    }

    public void setNature_acte(Boolean nature_acte) {
        this.nature_acte = nature_acte;
    }

    public String getKc() {
        return Kc;
    }

    public void setKc(String kc) {
        Kc = kc;
    }
}
