/*
 * Supplies a fixed, hardcoded set of clinics, building a new list on every call so a caller can
 * change its copy without affecting later calls.
 */
package com.ixsalin.clinisys.planningbloc.helper;

import com.ixsalin.clinisys.planningbloc.model.Clinique;

import java.util.ArrayList;

public class GetListClinique {
    /**
     * Entries are added in order with ids 1 to 11, so a clinic's list index equals its id minus
     * one; each gets an id, a label, a short code, two URL strings and a flag that is always false
     * here.
     */
    public static ArrayList<Clinique> getListCliniqueStatique() {
        ArrayList<Clinique> cliniqueArrayList = new ArrayList<>();

        cliniqueArrayList.add(new Clinique(1,  "Clinic Alpha", "YOS01", "  http://203.0.113.1:8086", "http://192.168.1.16:8084", false ));
        cliniqueArrayList.add(new Clinique(2 , "Clinic Beta" , "MED01", "http://203.0.113.2:8084", "http://10.15.1.205:8084" ,false));
        cliniqueArrayList.add(new Clinique(3 , "Clinic Gamma" , "ESA01", "http://203.0.113.3:8074", "http://10.10.1.22:8074" ,false));
        // Here, as in a few later entries, both URL arguments are the same address.
        cliniqueArrayList.add(new Clinique(4 , "Clinic Delta" , "EC01", "http://192.168.1.7:8084", "http://192.168.1.7:8084" ,false));
        cliniqueArrayList.add(new Clinique(5 , "Clinic Epsilon" , "DEM01", "http://203.0.113.4:8000", "http://203.0.113.4:8000" ,false));
        cliniqueArrayList.add(new Clinique(6 , "Clinic Zeta" , "JD01", "http://203.0.113.5:8084", "http://172.16.1.7:8084" ,false));
        cliniqueArrayList.add(new Clinique(7 , "Clinic Eta" , "BAR01", "http://203.0.113.6:8084", "http://10.1.0.202:8084" ,false));
        cliniqueArrayList.add(new Clinique(8 , "Clinic Theta" , "JAS01", "http://192.168.1.246:8040", "http://192.168.1.246:8040" ,false));
        cliniqueArrayList.add(new Clinique(9 , "Clinic Iota" , "DJR01", "http://10.15.1.5:8074", "http://10.15.1.5:8074" ,false));
        cliniqueArrayList.add(new Clinique(10 , "Clinic Kappa" , "ARIJ1", "http://203.0.113.7:8074", "http://192.168.0.113:8074" ,false));
        cliniqueArrayList.add(new Clinique(11 , "DEmo" , "DEM", "http://192.168.2.41:8084", "http://192.168.2.41:8084" ,false));


        // The list is returned as built, with no sorting or filtering.
        return cliniqueArrayList;
    }
}
