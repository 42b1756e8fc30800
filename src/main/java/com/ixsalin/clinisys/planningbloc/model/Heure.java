/*
 * Wraps a single int hour, fixed at construction and read through getHeure.
 */
package com.ixsalin.clinisys.planningbloc.model;

/**
 * One hour row of the planning.
 */
public class Heure {
    private int heure;

    public Heure(int heure) {
        this.heure = heure;
    }

    public int getHeure() {
        return heure;
    }
}
