/*
 * Flat record for one reservation row: act fields, patient fields, staff in several roles, date
 * and times, block and room, plus a free-text observation. Every field is a String except the
 * Boolean blocageDiag. The constructor fills in non-null defaults, and the rest is plain accessors
 * and a toString, with no validation or cross-field logic.
 */
package com.ixsalin.clinisys.planningbloc.model;

/**
 * Implements neither Serializable nor KvmSerializable, unlike Acte and Bloc, so Java serialization
 * of it throws NotSerializableException. It has no equals or hashCode, so two instances with equal
 * values still compare unequal.
 */
public class ActeBloc {
    private  String acte;
    private  String age;
    /**
     * Boxed Boolean: it starts false, but setBlocageDiag(null) is accepted, and unboxing the
     * getter's null result then throws NullPointerException.
     */
    private  Boolean blocageDiag;
    /**
     * Each staff role is held as a code field plus a separate name field (codMedRea/nomMedRea,
     * codPanseur/nomPanseur, codeaide/nomaide and so on). Nothing here keeps a pair in step, so
     * setting one leaves the other unchanged.
     */
    private  String  codMedChirurgie;
    private  String  codeActe;
    private  String  codeExamen;
    private  String  codMedRea;
    private  String  codPanseur;
    private  String codeSageFemme;
    private  String  codeaide;
    private  String  codeinfInst;
    private  String  codetechAn;
    private  String  nomMedRea;
    private  String nomPanseur;
    private  String  nomSageFemme;
    private  String  nomaide;
    private  String  nominfInst;
    private  String  nomtechAn;
    /**
     * Date and times are free text, so no parsing, format check or ordering check happens here; a
     * heureFin earlier than heureDebut is stored as given.
     */
    private  String  dateReservation;
    private  String  heureDebut;
    private  String  heureFin;
    /**
     * Held as a String like numDoss and numIntv, so comparing two ids is string comparison, where
     * "10" sorts before "9".
     */
    private  String  id;
    private  String  kc;
    private  String  libBloc;
    private  String  natureActe;
    private  String  nom;
    private  String  nomMedChirurgie;
    /**
     * numBloc, libBloc and numIntv share names with fields on Bloc, but nothing in either class
     * copies values between them.
     */
    private  String  numBloc;
    private  String  numCIN;
    private  String  numDoss;
    private  String  numIntv;
    private  String observation ;
    private  String salle;
    /**
     * Starts every String at "" and blocageDiag at false, so getters on a fresh instance never
     * return null. Any setter given null undoes that for its field.
     */
    public ActeBloc() {
        this.acte= "" ;
        this.age="";
        this.blocageDiag=false;
        this.codMedChirurgie="";
        this.codeActe="";
        this.codeExamen="";
        this.codMedRea="";
        this.codPanseur= "";
        this.codeSageFemme="";
        this.codeaide="";
        this.codeinfInst="";
        this.codetechAn="";
        this.nomMedRea="";
        this.nomPanseur="";
        this.nomSageFemme="";
        this.nomaide="";
        this.nominfInst="";
        this.nomtechAn="";
        this.dateReservation="";
        this.heureDebut="";
        this.heureFin="";
        this.id="";
        this.kc="";
        this.libBloc="";
        this.natureActe="";
        this.nom="";
        this.nomMedChirurgie="";
        this.numBloc="";
        this.numCIN="";
        this.numDoss="";
        this.numIntv="";
        this.observation="";
        this.salle="";
    }

    /**
     * Lists all 33 fields in declaration order, with String values quoted and blocageDiag
     * unquoted. It includes numCIN, names and observation, so logging the result writes those
     * values out.
     */
    @Override
    public String toString() {
        return "ActeBloc{" +
                "acte='" + acte + '\'' +
                ", age='" + age + '\'' +
                ", blocageDiag=" + blocageDiag +
                ", codMedChirurgie='" + codMedChirurgie + '\'' +
                ", codeActe='" + codeActe + '\'' +
                ", codeExamen='" + codeExamen + '\'' +
                ", codMedRea='" + codMedRea + '\'' +
                ", codPanseur='" + codPanseur + '\'' +
                ", codeSageFemme='" + codeSageFemme + '\'' +
                ", codeaide='" + codeaide + '\'' +
                ", codeinfInst='" + codeinfInst + '\'' +
                ", codetechAn='" + codetechAn + '\'' +
                ", nomMedRea='" + nomMedRea + '\'' +
                ", nomPanseur='" + nomPanseur + '\'' +
                ", nomSageFemme='" + nomSageFemme + '\'' +
                ", nomaide='" + nomaide + '\'' +
                ", nominfInst='" + nominfInst + '\'' +
                ", nomtechAn='" + nomtechAn + '\'' +
                ", dateReservation='" + dateReservation + '\'' +
                ", heureDebut='" + heureDebut + '\'' +
                ", heureFin='" + heureFin + '\'' +
                ", id='" + id + '\'' +
                ", kc='" + kc + '\'' +
                ", libBloc='" + libBloc + '\'' +
                ", natureActe='" + natureActe + '\'' +
                ", nom='" + nom + '\'' +
                ", nomMedChirurgie='" + nomMedChirurgie + '\'' +
                ", numBloc='" + numBloc + '\'' +
                ", numCIN='" + numCIN + '\'' +
                ", numDoss='" + numDoss + '\'' +
                ", numIntv='" + numIntv + '\'' +
                ", observation='" + observation + '\'' +
                ", salle='" + salle + '\'' +
                '}';
    }

    public String getActe() {
        return acte;
    }

    public void setActe(String acte) {
        this.acte = acte;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    /**
     * Returns the boxed value as is; assigning it to a boolean unboxes it and throws if a null was
     * set.
     */
    public Boolean getBlocageDiag() {
        return blocageDiag;
    }

    /**
     * Stores the argument as given, so null is kept rather than replaced by the default false.
     */
    public void setBlocageDiag(Boolean blocageDiag) {
        this.blocageDiag = blocageDiag;
    }

    public String getCodMedChirurgie() {
        return codMedChirurgie;
    }

    public void setCodMedChirurgie(String codMedChirurgie) {
        this.codMedChirurgie = codMedChirurgie;
    }

    public String getCodeActe() {
        return codeActe;
    }

    public void setCodeActe(String codeActe) {
        this.codeActe = codeActe;
    }

    public String getCodeExamen() {
        return codeExamen;
    }

    public void setCodeExamen(String codeExamen) {
        this.codeExamen = codeExamen;
    }

    public String getCodMedRea() {
        return codMedRea;
    }

    public void setCodMedRea(String codMedRea) {
        this.codMedRea = codMedRea;
    }

    public String getCodPanseur() {
        return codPanseur;
    }

    public void setCodPanseur(String codPanseur) {
        this.codPanseur = codPanseur;
    }

    public String getCodeSageFemme() {
        return codeSageFemme;
    }

    public void setCodeSageFemme(String codeSageFemme) {
        this.codeSageFemme = codeSageFemme;
    }

    public String getCodeaide() {
        return codeaide;
    }

    public void setCodeaide(String codeaide) {
        this.codeaide = codeaide;
    }

    public String getCodeinfInst() {
        return codeinfInst;
    }

    public void setCodeinfInst(String codeinfInst) {
        this.codeinfInst = codeinfInst;
    }

    public String getCodetechAn() {
        return codetechAn;
    }

    public void setCodetechAn(String codetechAn) {
        this.codetechAn = codetechAn;
    }

    public String getNomMedRea() {
        return nomMedRea;
    }

    public void setNomMedRea(String nomMedRea) {
        this.nomMedRea = nomMedRea;
    }

    public String getNomPanseur() {
        return nomPanseur;
    }

    public void setNomPanseur(String nomPanseur) {
        this.nomPanseur = nomPanseur;
    }

    public String getNomSageFemme() {
        return nomSageFemme;
    }

    public void setNomSageFemme(String nomSageFemme) {
        this.nomSageFemme = nomSageFemme;
    }

    public String getNomaide() {
        return nomaide;
    }

    public void setNomaide(String nomaide) {
        this.nomaide = nomaide;
    }

    public String getNominfInst() {
        return nominfInst;
    }

    public void setNominfInst(String nominfInst) {
        this.nominfInst = nominfInst;
    }

    public String getNomtechAn() {
        return nomtechAn;
    }

    public void setNomtechAn(String nomtechAn) {
        this.nomtechAn = nomtechAn;
    }

    public String getDateReservation() {
        return dateReservation;
    }

    public void setDateReservation(String dateReservation) {
        this.dateReservation = dateReservation;
    }

    public String getHeureDebut() {
        return heureDebut;
    }

    /**
     * Stored as given; no check is made against heureFin or dateReservation.
     */
    public void setHeureDebut(String heureDebut) {
        this.heureDebut = heureDebut;
    }

    public String getHeureFin() {
        return heureFin;
    }

    public void setHeureFin(String heureFin) {
        this.heureFin = heureFin;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getKc() {
        return kc;
    }

    public void setKc(String kc) {
        this.kc = kc;
    }

    public String getLibBloc() {
        return libBloc;
    }

    public void setLibBloc(String libBloc) {
        this.libBloc = libBloc;
    }

    public String getNatureActe() {
        return natureActe;
    }

    public void setNatureActe(String natureActe) {
        this.natureActe = natureActe;
    }

    public String getNom() {
        return nom;
    }

    public void setNom(String nom) {
        this.nom = nom;
    }

    public String getNomMedChirurgie() {
        return nomMedChirurgie;
    }

    public void setNomMedChirurgie(String nomMedChirurgie) {
        this.nomMedChirurgie = nomMedChirurgie;
    }

    public String getNumBloc() {
        return numBloc;
    }

    public void setNumBloc(String numBloc) {
        this.numBloc = numBloc;
    }

    public String getNumCIN() {
        return numCIN;
    }

    public void setNumCIN(String numCIN) {
        // Stored as given, with no format or length check.
        this.numCIN = numCIN;
    }

    public String getNumDoss() {
        return numDoss;
    }

    public void setNumDoss(String numDoss) {
        this.numDoss = numDoss;
    }

    public String getNumIntv() {
        return numIntv;
    }

    public void setNumIntv(String numIntv) {
        this.numIntv = numIntv;
    }

    public String getObservation() {
        return observation;
    }

    public void setObservation(String observation) {
        this.observation = observation;
    }

    public String getSalle() {
        return salle;
    }

    /**
     * Like every setter here, it stores the reference as passed, with no trimming and no null
     * check.
     */
    public void setSalle(String salle) {
        this.salle = salle;
    }
}
