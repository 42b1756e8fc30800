/*
 * Carries one line of a record keyed by codart and numbon. Some quantities are held as strings
 * (qteAnest, qtePans, quantite) and others as ints (the *Saisie fields, qteDmd, qtecom,
 * qtehorspanier), alongside flags and descriptive text. A line can nest further lines in details,
 * so one object can stand for a parent line together with its children. The three static helpers
 * scan a plain list of lines: two look a line up by codart, ignoring case, and one asks whether
 * any line has a positive qtecom. The class is Serializable, so every field type it holds must
 * stay serializable as well.
 */
package com.ixsalin.clinisys.planningbloc.model;

import java.io.Serializable;
import java.util.ArrayList;

public class DetailBonCmd implements Serializable {

    private String codart;
    private String numbon;
    private String qteAnest;
    private String qtePans;
    private String quantite;
    private int qteDmd;
    private int quantiteSaisie;
    private int qteAnestSaisie;
    private int qtePansSaisie;
    private int qtecom;
    private int qtehorspanier;
    private String reference;
    /**
     * Starts as false rather than null, so getValide gives a usable value on a fresh object;
     * fodart and homologue have no such default and stay null until set.
     */
    private Boolean valide = false;
    /**
     * Starts as an empty list so callers can add child lines without a null check; setDetails
     * replaces the list reference outright rather than adding to it.
     */
    private ArrayList<DetailBonCmd> details = new ArrayList<>();
    private String desart;
    private Boolean fodart;
    private Boolean homologue;
    private String numBonDepot;
    private String datePer;
    private String satisf;
    private String coddep;
    private String utilis;

    /**
     * Leaves every field at its default; findDetailsCmdByCode also returns an object built this
     * way when nothing matches.
     */
    public DetailBonCmd() {
    }

    @Override
    public String toString() {
        // Prints the int fields inside quotes like the strings, and appends details through each
        // child's own toString, so nested lines print recursively.
        return "DetailBonCmd{" +
                "desart='" + desart + '\'' +
                ", fodart=" + fodart +
                ", homologue=" + homologue +
                ", codart='" + codart + '\'' +
                ", numbon='" + numbon + '\'' +
                ", qteAnest='" + qteAnest + '\'' +
                ", qtePans='" + qtePans + '\'' +
                ", quantite='" + quantite + '\'' +
                ", qteDmd='" + qteDmd + '\'' +
                ", qteAnestSaisie='" + qteAnestSaisie + '\'' +
                ", qtePansSaisie='" + qtePansSaisie + '\'' +
                ", quantiteSaisie='" + quantiteSaisie + '\'' +
                ", qtecom='" + qtecom + '\'' +
                ", qtehorspanier='" + qtehorspanier + '\'' +
                ", reference='" + reference + '\'' +
                ", numBonDepot='" + numBonDepot + '\'' +
                ", datePer='" + datePer + '\'' +
                ", satisf='" + satisf + '\'' +
                ", valide='" + valide + '\'' +
                ", coddep='" + coddep + '\'' +
                ", utilis='" + utilis + '\'' +
                ", details='" + details + '\'' +
                '}';
    }

    public String getCoddep() {
        return coddep;
    }

    public void setCoddep(String coddep) {
        this.coddep = coddep;
    }

    public String getSatisf() {
        return satisf;
    }

    public void setSatisf(String satisf) {
        this.satisf = satisf;
    }

    public String getDesart() {
        return desart;
    }

    public void setDesart(String desart) {
        this.desart = desart;
    }

    public Boolean getFodart() {
        return fodart;
    }

    public void setFodart(Boolean fodart) {
        this.fodart = fodart;
    }

    public Boolean getHomologue() {
        return homologue;
    }

    public void setHomologue(Boolean homologue) {
        this.homologue = homologue;
    }

    /**
     * Sets only quantiteSaisie and datePer and leaves the rest at their defaults, so new
     * DetailBonCmd(5, d) has codart null, valide false and an empty details list.
     */
    public DetailBonCmd(int quantiteSaisie, String datePer) {
        this.quantiteSaisie = quantiteSaisie;
        this.datePer = datePer;
    }

    public String getCodart() {
        return codart;
    }

    public String getNumBonDepot() {
        return numBonDepot;
    }

    public void setNumBonDepot(String numBonDepot) {
        this.numBonDepot = numBonDepot;
    }

    public void setCodart(String codart) {
        this.codart = codart;
    }

    public String getNumbon() {
        return numbon;
    }

    public void setNumbon(String numbon) {
        this.numbon = numbon;
    }

    public String getQteAnest() {
        return qteAnest;
    }

    public void setQteAnest(String qteAnest) {
        this.qteAnest = qteAnest;
    }

    public String getQtePans() {
        return qtePans;
    }

    public void setQtePans(String qtePans) {
        this.qtePans = qtePans;
    }

    public String getQuantite() {
        return quantite;
    }

    public void setQuantite(String quantite) {
        this.quantite = quantite;
    }

    public String getReference() {
        return reference;
    }

    public int getQuantiteSaisie() {
        return quantiteSaisie;
    }

    public void setQuantiteSaisie(int quantiteSaisie) {
        this.quantiteSaisie = quantiteSaisie;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public int getQteAnestSaisie() {
        return qteAnestSaisie;
    }

    public void setQteAnestSaisie(int qteAnestSaisie) {
        this.qteAnestSaisie = qteAnestSaisie;
    }

    public int getQtePansSaisie() {
        return qtePansSaisie;
    }

    public void setQtePansSaisie(int qtePansSaisie) {
        this.qtePansSaisie = qtePansSaisie;
    }

    public Boolean getValide() {
        return valide;
    }

    public void setValide(Boolean valide) {
        this.valide = valide;
    }

    public ArrayList<DetailBonCmd> getDetails() {
        return details;
    }

    public void setDetails(ArrayList<DetailBonCmd> details) {
        this.details = details;
    }

    public String getDatePer() {
        return datePer;
    }

    public void setDatePer(String datePer) {
        this.datePer = datePer;
    }

    public int getQtecom() {
        return qtecom;
    }

    public void setQtecom(int qtecom) {
        this.qtecom = qtecom;
    }

    public int getQtehorspanier() {
        return qtehorspanier;
    }

    public void setQtehorspanier(int qtehorspanier) {
        this.qtehorspanier = qtehorspanier;
    }

    public int getQteDmd() {
        return qteDmd;
    }

    public void setQteDmd(int qteDmd) {
        this.qteDmd = qteDmd;
    }

    /**
     * Returns true at the first element whose codart equals the argument ignoring case, and false
     * for an empty list or no match. Every element must have a non-null codart because
     * equalsIgnoreCase is called on it, while a null argument simply matches nothing. For example,
     * a list holding codart "A1" answers true for "a1".
     */
    public static Boolean findDetailsByCode(ArrayList<DetailBonCmd> list, String codart) {

        for (DetailBonCmd det : list) {

            if (det.getCodart().equalsIgnoreCase(codart))
                return true;
        }
        return false;
    }

    public String getUtilis() {
        return utilis;
    }

    public void setUtilis(String utilis) {
        this.utilis = utilis;
    }

    /**
     * Runs the same scan as findDetailsByCode but returns the matching element itself, the first
     * one if several share a codart. On no match it returns a new empty DetailBonCmd rather than
     * null, so callers detect a miss by its null codart, not by a null check.
     */
    public static DetailBonCmd findDetailsCmdByCode(ArrayList<DetailBonCmd> list, String codart) {

        for (DetailBonCmd det : list) {

            if (det.getCodart().equalsIgnoreCase(codart))
                return det;
        }
        return new DetailBonCmd();
    }

    /**
     * Returns true as soon as one element has qtecom above zero; zero or negative values do not
     * count, and an empty list gives false.
     */
    public static Boolean findDetailsQteCom(ArrayList<DetailBonCmd> list) {

        for (DetailBonCmd det : list) {

            if (det.getQtecom() > 0)
                return true;
        }
        return false;
    }
}
