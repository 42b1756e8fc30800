/*
 * Describes one clinic as an id, a name, a code, a public and a local server address, and an
 * active flag. getUrlCli(User) picks one address for a given user and trims it, while the
 * no-argument getUrlCli returns the raw public address untrimmed. toString returns just the name,
 * so any text built from the object with String.valueOf is that name.
 */
package com.ixsalin.clinisys.planningbloc.model;

import java.io.Serializable;

/**
 * A clinic the app can sign in to, with its public and local server URLs. Serializable, as the
 * logout hands it to LoginActivity.
 */
public class Clinique implements Serializable {
    private int idCli;
    private String nomCli = "";
    private String codCli = "";
    private String urlCli = "";
    private String urlLocalCli = "";
    /**
     * Boxed Boolean: setActive(null) is accepted, and getActive then returns null.
     */
    private Boolean active = false;

    /**
     * Leaves idCli at 0, the strings empty and active false.
     */
    public Clinique() {
    }

    public Clinique(int idCli, String nomCli, String codCli, String urlCli, String urlLocalCli, Boolean active) {
        this.idCli = idCli;
        this.nomCli = nomCli;
        this.codCli = codCli;
        this.urlCli = urlCli;
        this.urlLocalCli = urlLocalCli;
        this.active = active;
    }

    @Override
    public String toString() {
        return nomCli;
    }

    /**
     * The local URL when the user is on the clinic's network, else the public one.
     */
    public String getUrlCli(User user) {
        // Trims the chosen address so spaces around a stored URL are dropped. A null user, or a
        // null address on the chosen side, throws NullPointerException.
        return (user.getLocal() ? urlLocalCli : urlCli).trim();
    }

    public int getIdCli() {
        return idCli;
    }

    public void setIdCli(int idCli) {
        this.idCli = idCli;
    }

    public String getNomCli() {
        return nomCli;
    }

    public void setNomCli(String nomCli) {
        this.nomCli = nomCli;
    }

    public String getCodCli() {
        return codCli;
    }

    public void setCodCli(String codCli) {
        this.codCli = codCli;
    }

    public String getUrlCli() {
        return urlCli;
    }

    public void setUrlCli(String urlCli) {
        this.urlCli = urlCli;
    }

    public String getUrlLocalCli() {
        return urlLocalCli;
    }

    public void setUrlLocalCli(String urlLocalCli) {
        this.urlLocalCli = urlLocalCli;
    }

    public Boolean getActive() {
        return active;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }
}
