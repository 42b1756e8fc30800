/*
 * Serializable holder for two strings, boite and voiedabord, with accessors and a toString that
 * prints both. Only the implicit no-argument constructor exists, so both fields start null.
 */
package com.ixsalin.clinisys.planningbloc.model;

import java.io.Serializable;

public class DetailVoieBoite implements Serializable {

    private String boite;
    private String voiedabord;

    public String getBoite() {
        return boite;
    }

    public void setBoite(String boite) {
        this.boite = boite;
    }

    public String getVoiedabord() {
        return voiedabord;
    }

    public void setVoiedabord(String voiedabord) {
        this.voiedabord = voiedabord;
    }

    @Override
    public String toString() {
        return "DetailVoieBoite{" +
                "boite='" + boite + '\'' +
                ", voiedabord='" + voiedabord + '\'' +
                '}';
    }
}
