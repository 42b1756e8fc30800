/*
 * A plain holder for the strings of one sign-in answer, read and written only through getters and
 * setters that store whatever they are given without checks. Passing null to a setter replaces the
 * empty default, so that getter can then return null.
 */
package com.ixsalin.clinisys.planningbloc.model;

/**
 * The answer of DossierSoinWSService.GetAuthentification. actif "-1" means refused; fields start
 * empty so that a failed call reads as no user.
 */
public class Authentification {
    private String actif = "";
    private String description = "";
    private String grp = "";
    private String matricule = "";
    private String natureUserDS = "";
    private String passWord = "";
    private String userName = "";
    private String codeMedecinInfirmier = "";

    @Override
    public String toString() {
        // Prints only actif, grp, natureUserDS, userName and codeMedecinInfirmier. Description,
        // matricule and passWord never appear in this text, so logging the object leaves them out.
        return "Authentification{" +
                "actif='" + actif + '\'' +
                ", grp='" + grp + '\'' +
                ", natureUserDS='" + natureUserDS + '\'' +
                ", userName='" + userName + '\'' +
                ", codeMedecinInfirmier='" + codeMedecinInfirmier + '\'' +
                '}';
    }

    public String getActif() {
        return actif;
    }

    public void setActif(String actif) {
        this.actif = actif;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getGrp() {
        return grp;
    }

    public void setGrp(String grp) {
        this.grp = grp;
    }

    public String getMatricule() {
        return matricule;
    }

    public void setMatricule(String matricule) {
        this.matricule = matricule;
    }

    public String getNatureUserDS() {
        return natureUserDS;
    }

    public void setNatureUserDS(String natureUserDS) {
        this.natureUserDS = natureUserDS;
    }

    public String getPassWord() {
        return passWord;
    }

    /**
     * Stores the value as given, with no trimming or check, like every other setter here.
     */
    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCodeMedecinInfirmier() {
        return codeMedecinInfirmier;
    }

    public void setCodeMedecinInfirmier(String codeMedecinInfirmier) {
        this.codeMedecinInfirmier = codeMedecinInfirmier;
    }
}
