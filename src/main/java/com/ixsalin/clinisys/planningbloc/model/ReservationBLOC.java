/*
 * Holds one reservation record of text fields, two boolean flags and nested Bloc, Acte, Medecin,
 * Intervenants and ExamenComplementaire objects, and converts it to and from SOAP messages through
 * the ksoap2 KvmSerializable contract. ksoap2 reads getPropertyCount and, for each index from 0 to
 * 31, calls getPropertyInfo to learn the element name and Java type, then getProperty when writing
 * or setProperty when reading, so the three switches must agree slot by slot. Fields given no slot
 * are reachable only through the plain getters and setters and never travel over SOAP. The class
 * is also java.io.Serializable, and a static helper clears the selection flag on a whole list.
 */
package com.ixsalin.clinisys.planningbloc.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Slot numbers do not follow declaration order: acteBloc sits at 0, prenom at 1 and nomPatient at
 * 16, so find a field's index in the switches rather than by counting fields; a new field needs
 * the same index in getProperty, getPropertyInfo and setProperty plus a higher getPropertyCount.
 */
public class ReservationBLOC implements KvmSerializable, Serializable {
    /**
     * Java serialization compares this value when reading a stream, so changing it makes earlier
     * serialized instances unreadable; it also writes every non-transient field, so any non-null
     * nested Bloc, Medecin, Acte, Intervenants, ExamenComplementaire or DetailBloc must itself be
     * Serializable at that moment.
     */
    private static final long serialVersionUID = -4872313975732374054L;
    /**
     * nomPatient, prenom, salle, heureDebut and heureFin start empty, so their getters return a
     * string before any set; the other String fields start as null and show as null in toString.
     */
    private String nomPatient="";
    private String prenom="";
    /**
     * codeActe travels as text in slot 17, separately from the Acte object in acteBloc at slot 0;
     * this class never keeps the two in step.
     */
    private String codeActe;
    private String salle="";
    private String heureDebut ="";
    private String heureFin="";
    /**
     * Starts as a fresh Bloc because getPropertyInfo reads numBloc.getClass() for slot 5; once it
     * is set to null through setNumBloc or setProperty, that call throws NullPointerException.
     */
    private Bloc numBloc=new Bloc();
    /**
     * Exchanged in slot 6; natureActe and valider are primitives, so they default to false and can
     * never hold null.
     */
    private boolean natureActe=false;
    private String observation;
    private String etat;
    private boolean valider;
    private String datePropose;
    private String dateDepPrevu;
    private String heureDepPrevu;
    private String dateReservation;
    private String periodepreoperatoire;
    private String userPlan;
    /**
     * codeFeuille, dateHospit, heureHospit, numDoss, age, detailBloc and selected have no slot in
     * the property switches, so a SOAP round trip neither sends nor fills them; they change only
     * through their setters.
     */
    private String codeFeuille;
    private String dateHospit;
    private String codeExamen;
    private Medecin codeMedecinChirurgien;
    private Acte acteBloc;
    /**
     * Flag kept only in memory; deselectionerTous resets it across a list.
     */
    private boolean selected=false;
    private String heureHospit;
    private String numDoss;
    private String sexe;
    /**
     * Slot 29 carries this Medecin object, while slot 21 carries the separate text field
     * medecinRea; setting one never updates the other.
     */
    private Medecin medecinReanimateur;
    private String age;
    private DetailBloc detailBloc;
    /**
     * The field is named exam, but slot 20 is published under the element name examen, so incoming
     * data must use that name to land here.
     */
    private ExamenComplementaire exam;
    private String numCha;

    private String num_tel;


    public String getMedecinRea() {
        return medecinRea;
    }

    public void setMedecinRea(String medecinRea) {
        this.medecinRea = medecinRea;
    }

    private String medecinRea;

    /*Equipe Anestesiologique*/
    private Intervenants codeTechnicienAnesthesiste;
    /**
     * The four Intervenants fields from codeTechnicienAnesthesiste down to codeSageFemme occupy
     * slots 22 to 25 as nested objects, whereas codeAide is plain text in slot 26.
     */
    private Intervenants codeInfirmierInstrumentiste;
    private Intervenants codePanseur;
    private Intervenants codeSageFemme;
    private String codeAide;


    /**
     * Text in slot 27; setProperty stores the toString() form of whatever arrives.
     */
    private String id;


    /**
     * Concatenates most fields into one line, nested objects through their own toString and unset
     * fields as the word null; dateHospit, heureHospit and detailBloc are not included, and
     * medecinReanimateur is wrapped in quotes even though it is an object.
     */
    @Override
    public String toString() {
        return "ReservationBLOC{" +
                "codeActe='" + codeActe + '\'' +
                ", codeExamen='" + codeExamen + '\'' +
                ", etat='" + etat + '\'' +
                ", nomPatient='" + nomPatient + '\'' +
                ", prenom='" + prenom + '\'' +
                ", salle='" + salle + '\'' +
                ", heureDebut='" + heureDebut + '\'' +
                ", heureFin='" + heureFin + '\'' +
                ", numBloc=" + numBloc +
                ", natureActe=" + natureActe +
                ", observation='" + observation + '\'' +
                ", valider=" + valider +
                ", datePropose='" + datePropose + '\'' +
                ", dateDepPrevu='" + dateDepPrevu + '\'' +
                ", heureDepPrevu='" + heureDepPrevu + '\'' +
                ", dateReservation='" + dateReservation + '\'' +
                ", periodepreoperatoire='" + periodepreoperatoire + '\'' +
                ", codeMedecinChirurgien=" + codeMedecinChirurgien +
                ", acteBloc=" + acteBloc +
                ", userPlan='" + userPlan + '\'' +
                ", numDoss='" + numDoss + '\'' +
                ", sexe='" + sexe + '\'' +
                ", age='" + age + '\'' +
                ", exam=" + exam +
                ", medecinReanimateur='" + medecinReanimateur + '\'' +
                ", MedecinRea='" + medecinRea + '\'' +
                ", codeTechnicienAnesthesiste=" + codeTechnicienAnesthesiste +
                ", codeInfirmierInstrumentiste=" + codeInfirmierInstrumentiste +
                ", codePanseur=" + codePanseur +
                ", codeSageFemme=" + codeSageFemme +
                ", codeAide='" + codeAide + '\'' +
                ", id='" + id + '\'' +
                ", num_tel='" + num_tel + '\'' +
                ", selected=" + selected +
                ", codeFeuille=" + codeFeuille +
                ", numCha=" + numCha +

                '}';
    }

    /**
     * Returns the field bound to slot index; the cases are written out of numeric order yet cover
     * 0 to 31 exactly once, and the boolean slots 6 and 9 come back as autoboxed Boolean values.
     */
    @Override
    public Object getProperty(int index) {
        switch(index){
            // nomPatient answers at 16 and prenom at 1, matching the names getPropertyInfo gives
            // those same indexes.
            case 16:
                return nomPatient;
            case 1:
                return prenom;
            case 17:
                return codeActe;
            case 2:
                return salle;
            case 3:
                return heureDebut;
            case 4:
                return heureFin;
            case 5:
                return numBloc;
            case 6:
                return natureActe;
            case 7:
                return observation;
            case 8:
                return etat;
            case 9:
                return valider;
            case 10:
                return datePropose;
            case 11:
                return dateDepPrevu;
            case 12:
                return heureDepPrevu;
            case 13:
                return dateReservation;
            case 14:
                return periodepreoperatoire;
            case 15:
                return codeMedecinChirurgien;
            case 0:
                return acteBloc;
            case 18:
                return userPlan;
            case 19:
                return codeExamen;
            case 20:
                return exam;
            case 21:
                return medecinRea;
            case 22:
                return codeTechnicienAnesthesiste;
            case 23:
                return codeInfirmierInstrumentiste;
            case 24:
                return codePanseur;
            case 25:
                return codeSageFemme;
            case 26:
                return codeAide;
            case 27:
                return id;
            case 28:
                return sexe;
            case 29:
                return medecinReanimateur;
            case 30:
                return num_tel;
            case 31:
                return numCha;
        }


        // Indexes outside 0 to 31 fall through to null instead of throwing.
        return null;
    }

    /**
     * Must match the slots the switches handle, 0 to 31 here: raising it without new cases yields
     * null values and an unset PropertyInfo for the extra index, and lowering it hides the highest
     * slots, such as numCha, from ksoap2.
     */
    @Override
    public int getPropertyCount() {
        return 32;
    }

    /**
     * Describes slot index by writing its element name and Java type into info: text slots use
     * PropertyInfo.STRING_CLASS, flags BOOLEAN_CLASS and nested objects their own class, which
     * ksoap2 uses to choose how to encode or decode the value. The properties table is neither
     * read nor changed, and an unknown index leaves info as the caller passed it.
     */
    @SuppressWarnings("rawtypes")
    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        // Each case sets both type and name and then breaks; a case without break would fall into
        // the next slot and overwrite info with that slot's description.
        switch(index){

            case 0:
                info.type = Acte.class;
                info.name = "acteBloc";
                break;
            case 1:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "prenom";
                break;
            case 2:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "salle";
                break;
            case 3:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "heureDebut";
                break;
            case 4:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "heureFin";
                break;
            case 5:
                info.name = "numBloc";
                // Reports the runtime class of the stored object rather than a fixed Bloc.class,
                // so a Bloc subclass would be described as that subclass; a null numBloc throws
                // NullPointerException here.
                info.type =numBloc.getClass();
                break;
            case 6:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "natureActe";
                break;
            case 7:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "observation";
                break;
            case 8:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "etat";
                break;
            case 9:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "valider";
                break;
            case 10:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "datePropose";
                break;
            case 11:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "dateDepPrevu";
                break;
            case 12:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "heureDepPrevu";
                break;
            case 13:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "dateReservation";
                break;
            case 14:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "periodepreoperatoire";
                break;
            case 15:
                info.type = Medecin.class;
                info.name = "codeMedecinChirurgien";
                break;
            case 16:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "nomPatient";
                break;
            case 17:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "codeActe";
                break;
            case 18:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "userPlan";
                break;

            case 19:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "codeExamen";
                break;
            case 20:
                info.type = ExamenComplementaire.class;
                info.name = "examen";
                break;

            case 21:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "medecinRea";
                break;
            case 22:
                info.type = Intervenants.class;
                info.name = "codeTechnicienAnesthesiste";
                break;
            case 23:
                info.type = Intervenants.class;
                info.name = "codeInfirmierInstrumentiste";
                break;
            case 24:
                info.type = Intervenants.class;
                info.name = "codePanseur";
                break;
            case 25:
                info.type = Intervenants.class;
                info.name = "codeSageFemme";
                break;
            case 26:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "codeAide";
                break;
            case 27:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "id";
                break;
            case 28:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "sexe";
                break;
            case 29:
                info.type = Medecin.class;
                info.name = "medecinReanimateur";
                break;
            case 30:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "num_tel";
                break;
            case 31:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "numCha";
                break;


        }
    }

    /**
     * Writes an incoming value into the field of slot index. Text slots accept any object and keep
     * its toString() text, so a null value there throws NullPointerException; object slots cast
     * directly, storing null as is and throwing ClassCastException for a value of another type. An
     * index outside 0 to 31 is ignored.
     */
    @Override
    public void setProperty(int index, Object value) {

        switch(index){
            case 0:
                acteBloc = (Acte) value;
                break;
            case 1:
                prenom = value.toString();
                break;
            case 2:
                salle = value.toString();
                break;
            case 3:
                heureDebut = value.toString();
                break;
            case 4:
                heureFin = value.toString();
                break;
            case 5:
                numBloc = (Bloc) value;
                break;

            case 6:
                // Casting Object to boolean unboxes, so the value must be a Boolean: null throws
                // NullPointerException, and the text true given as a String throws
                // ClassCastException; valider in slot 9 behaves the same way.
                natureActe = (boolean) value;
                break;
            case 7:
                observation = value.toString();
                break;
            case 8:
                etat = value.toString();
                break;
            case 9:
                valider = (boolean) value;
                break;
            case 10:
                datePropose = value.toString();
                break;
            case 11:
                dateDepPrevu = value.toString();
                break;
            case 12:
                heureDepPrevu = value.toString();
                break;
            case 13:
                dateReservation = value.toString();
                break;
            case 14:
                periodepreoperatoire = value.toString();
                break;
            case 15:
                // Casts straight to Medecin, so the deserializer must hand over an already built
                // Medecin rather than a code string; slot 29 below works the same way.
                codeMedecinChirurgien =  (Medecin)value;
                break;
            case 16:
                nomPatient = value.toString();
                break;
            case 17:
                codeActe = value.toString();
                break;
            case 18:
                userPlan =value.toString();
                break;
            case 19:
                codeExamen =value.toString();
                break;
            case 20:// examenCompmlementaire
                // Must be an ExamenComplementaire or null, otherwise the cast throws
                // ClassCastException.
                exam = (ExamenComplementaire) value;
                break;
            case 21:
                medecinRea = value.toString();
                break;

            case 22:
                codeTechnicienAnesthesiste = (Intervenants) value;
                break;
            case 23:
                codeInfirmierInstrumentiste = (Intervenants) value;
                break;
            case 24:
                codePanseur = (Intervenants) value;
                break;
            case 25:
                codeSageFemme = (Intervenants) value;
                break;
            case 26:
                codeAide = value.toString();
                break;
            case 27:
                id = value.toString();
                break;
            case 28:
                sexe = value.toString();
                break;
            case 29:
                medecinReanimateur =(Medecin) value;
                break;
            case 30:
                num_tel = value.toString();
                break;
            case 31:
                numCha = value.toString();
                break;
        }
    }

    /////////////////////////////Getters Rreservatio Bloc /////////////////////////////////


    public Medecin getMedecinReanimateur() {
        return medecinReanimateur;
    }

    public void setMedecinReanimateur(Medecin medecinReanimateur) {
        this.medecinReanimateur = medecinReanimateur;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Intervenants getCodeTechnicienAnesthesiste() {
        return codeTechnicienAnesthesiste;
    }

    public void setCodeTechnicienAnesthesiste(Intervenants codeTechnicienAnesthesiste) {
        this.codeTechnicienAnesthesiste = codeTechnicienAnesthesiste;
    }

    public Intervenants getCodeInfirmierInstrumentiste() {
        return codeInfirmierInstrumentiste;
    }

    public void setCodeInfirmierInstrumentiste(Intervenants codeInfirmierInstrumentiste) {
        this.codeInfirmierInstrumentiste = codeInfirmierInstrumentiste;
    }

    public Intervenants getCodePanseur() {
        return codePanseur;
    }

    public void setCodePanseur(Intervenants codePanseur) {
        this.codePanseur = codePanseur;
    }

    public Intervenants getCodeSageFemme() {
        return codeSageFemme;
    }

    public void setCodeSageFemme(Intervenants codeSageFemme) {
        this.codeSageFemme = codeSageFemme;
    }

    public String getCodeAide() {
        return codeAide;
    }

    public void setCodeAide(String codeAide) {
        this.codeAide = codeAide;
    }


    public ExamenComplementaire getExam() {
        return exam;
    }

    public void setExam(ExamenComplementaire exam) {
        this.exam = exam;
    }


    public String getNumDoss() {
        return numDoss;
    }

    public void setNumDoss(String numDoss) {
        this.numDoss = numDoss;
    }

    public String getNomPatient() {
        return nomPatient;
    }

    public void setNomPatient(String nomPatient) {
        this.nomPatient = nomPatient;
    }

    public String getPrenom() {
        return prenom;
    }

    public void setPrenom(String prenom) {
        this.prenom = prenom;
    }

    public String getSalle() {
        return salle;
    }

    public void setSalle(String salle) {
        this.salle = salle;
    }

    public String getHeureDebut() {
        return heureDebut;
    }

    public void setHeureDebut(String heureDebut) {
        this.heureDebut = heureDebut;
    }

    public String getHeureFin() {
        return heureFin;
    }

    public void setHeureFin(String heureFin) {
        this.heureFin = heureFin;
    }

    public Bloc getNumBloc() {
        return numBloc;
    }

    public void setNumBloc(Bloc numBloc) {
        this.numBloc = numBloc;
    }

    public boolean isNatureActe() {
        return natureActe;
    }

    public void setNatureActe(boolean natureActe) {
        this.natureActe = natureActe;
    }

    public String getObservation() {
        return observation;
    }

    public void setObservation(String observation) {
        this.observation = observation;
    }

    public String getEtat() {
        return etat;
    }

    public void setEtat(String etat) {
        this.etat = etat;
    }

    public boolean isValider() {
        return valider;
    }

    public void setValider(boolean valider) {
        this.valider = valider;
    }

    public String getDateDepPrevu() {
        return dateDepPrevu;
    }

    public void setDateDepPrevu(String dateDepPrevu) {
        this.dateDepPrevu = dateDepPrevu;
    }

    public String getHeureDepPrevu() {
        return heureDepPrevu;
    }

    public void setHeureDepPrevu(String heureDepPrevu) {
        this.heureDepPrevu = heureDepPrevu;
    }

    public String getDateReservation() {
        return dateReservation;
    }

    public void setDateReservation(String dateReservation) {
        this.dateReservation = dateReservation;
    }

    public Medecin getCodeMedecinChirurgien() {
        return codeMedecinChirurgien;
    }

    public void setCodeMedecinChirurgien(Medecin codeMedecinChirurgien) {
        this.codeMedecinChirurgien = codeMedecinChirurgien;
    }

    public Acte getActeBloc() {
        return acteBloc;
    }

    public void setActeBloc(Acte acteBloc) {
        this.acteBloc = acteBloc;
    }

    public String getUserPlan() {
        return userPlan;
    }

    public void setUserPlan(String userPlan) {
        this.userPlan = userPlan;
    }

    public String getCodeActe() {
        return codeActe;
    }

    public void setCodeActe(String codeActe) {
        this.codeActe = codeActe;
    }

    public String getDatePropose() {
        return datePropose;
    }

    public void setDatePropose(String datePropose) {
        this.datePropose = datePropose;
    }

    public String getPeriodepreoperatoire() {
        return periodepreoperatoire;
    }

    public void setPeriodepreoperatoire(String periodepreoperatoire) {
        this.periodepreoperatoire = periodepreoperatoire;
    }

    public String getHeureHospit() {
        return heureHospit;
    }

    public void setHeureHospit(String heureHospit) {
        this.heureHospit = heureHospit;
    }

    public String getDateHospit() {
        return dateHospit;
    }

    public void setDateHospit(String dateHospit) {
        this.dateHospit = dateHospit;
    }

    public String getCodeExamen() {
        return codeExamen;
    }

    public void setCodeExamen(String codeExamen) {
        this.codeExamen = codeExamen;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getSexe() {
        return sexe;
    }

    public String getNum_tel() {
        return num_tel;
    }

    public void setNum_tel(String num_tel) {
        this.num_tel = num_tel;
    }



    public void setSexe(String sexe) {
        this.sexe = sexe;
    }
    /**
     * Sets selected to false on every element in place and returns the same list object, so the
     * return value can be ignored; an empty list comes back unchanged, while a null list or a null
     * element throws NullPointerException.
     */
    public static ArrayList<ReservationBLOC> deselectionerTous(ArrayList<ReservationBLOC> list)
    {
        for(int i=0;i<list.size();i++){
            list.get(i).setSelected(false);
        }
        return list;
    }


    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    /**
     * detailBloc has no SOAP slot and is left out of toString, so it holds only what code sets
     * here directly.
     */
    public DetailBloc getDetailBloc() {
        return detailBloc;
    }

    public void setDetailBloc(DetailBloc detailBloc) {
        this.detailBloc = detailBloc;
    }

    public String getCodeFeuille() {
        return codeFeuille;
    }

    public void setCodeFeuille(String codeFeuille) {
        this.codeFeuille = codeFeuille;
    }
    public String getNumCha() {
        return numCha;
    }

    public void setNumCha(String numCha) {
        this.numCha = numCha;
    }

    /**
     * Returns the same constant that Java serialization compares; it is not one of the SOAP slots.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

}
