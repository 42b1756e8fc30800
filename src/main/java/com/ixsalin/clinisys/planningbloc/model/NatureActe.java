/*
 * Carries one nature of act as four strings and a boxed active flag, read and written through
 * getters and setters that store values without checks. The strings start empty and actif starts
 * false, so an object filled from a partial answer has no null fields unless a setter is given
 * null.
 */
package com.ixsalin.clinisys.planningbloc.model;

/**
 * A nature of act for billing (WebServiceMedecinEventsService.ListNatureActe).
 */
public class NatureActe {
    private Boolean actif = false;
    private String code = "";
    private String designation = "";
    private String prestation = "";
    private String userModif = "";

    public Boolean getActif() {
        return actif;
    }

    public void setActif(Boolean actif) {
        this.actif = actif;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getPrestation() {
        return prestation;
    }

    public void setPrestation(String prestation) {
        this.prestation = prestation;
    }

    public String getUserModif() {
        return userModif;
    }

    public void setUserModif(String userModif) {
        this.userModif = userModif;
    }
}
