/*
 * Plain bean of six String fields with getters, setters and a toString, and no logic beyond them.
 */
package com.ixsalin.clinisys.planningbloc.model;

public class Client {
    private String numDoss  ;
    private String numCha;
    private String nomCli ;
    private String prenom;
    private String medTrait;
    private String dateArr;

    @Override
    public String toString() {
        return "Client{" +
                "numDoss='" + numDoss + '\'' +
                ", numCha='" + numCha + '\'' +
                ", nomCli='" + nomCli + '\'' +
                ", prenom='" + prenom + '\'' +
                ", medTrait='" + medTrait + '\'' +
                ", dateArr='" + dateArr + '\'' +
                '}';
    }

    /**
     * Sets nothing, so all six fields stay null until their setters run; getters can return null,
     * and toString prints "null" for unset fields.
     */
    public Client() {
    }

    public String getNumDoss() {
        return numDoss;
    }

    public void setNumDoss(String numDoss) {
        this.numDoss = numDoss;
    }

    public String getNumCha() {
        return numCha;
    }

    public void setNumCha(String numCha) {
        this.numCha = numCha;
    }

    public String getNomCli() {
        return nomCli;
    }

    public void setNomCli(String nomCli) {
        this.nomCli = nomCli;
    }

    public String getPrenom() {
        return prenom;
    }

    public void setPrenom(String prenom) {
        this.prenom = prenom;
    }

    public String getMedTrait() {
        return medTrait;
    }

    public void setMedTrait(String medTrait) {
        this.medTrait = medTrait;
    }

    public String getDateArr() {
        return dateArr;
    }

    public void setDateArr(String dateArr) {
        this.dateArr = dateArr;
    }
}
