/*
 * Carries three Strings, idReservationBloc, numdos and userDemande, with accessors and a toString.
 * Only the implicit no-arg constructor exists, so all three start null, and toString prints them
 * as 'null' until set.
 */
package com.ixsalin.clinisys.planningbloc.model;

public class DemandeTransfertDTO {
    /**
     * Kept as a String, so no numeric or format check is made on the id.
     */
    private String idReservationBloc;
    private  String numdos;
    private  String userDemande ;

    @Override
    public String toString() {
        return "DemandeTransfertDTO{" +
                "idReservationBloc='" + idReservationBloc + '\'' +
                ", numdos='" + numdos + '\'' +
                ", userDemande='" + userDemande + '\'' +
                '}';
    }

    public String getIdReservationBloc() {
        return idReservationBloc;
    }

    public void setIdReservationBloc(String idReservationBloc) {
        this.idReservationBloc = idReservationBloc;
    }

    public String getNumdos() {
        return numdos;
    }

    public void setNumdos(String numdos) {
        this.numdos = numdos;
    }

    public String getUserDemande() {
        return userDemande;
    }

    public void setUserDemande(String userDemande) {
        this.userDemande = userDemande;
    }
}
