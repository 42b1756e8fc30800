/*
 * Serializable pair of codeExamen and codeActe with accessors and a toString that prints both.
 * Only the implicit no-argument constructor exists, so both fields start null until their setters
 * are called.
 */
package com.ixsalin.clinisys.planningbloc.model;

import java.io.Serializable;

public class DetailsReservationBlocPK implements Serializable {

    private String codeExamen;
    private String codeActe;

    public String getCodeExamen() {
        return codeExamen;
    }

    public void setCodeExamen(String codeExamen) {
        this.codeExamen = codeExamen;
    }


    public String getCodeActe() {
        return codeActe;
    }

    public void setCodeActe(String codeActe) {
        this.codeActe = codeActe;
    }

    @Override
    public String toString() {
        return "DetailsReservationBlocPK{" +
                "codeExamen='" + codeExamen + '\'' +
                ", codeActe='" + codeActe + '\'' +
                '}';
    }
}
