/*
 * Holds one room code, empty by default; with no setter, it is fixed once constructed.
 */
package com.ixsalin.clinisys.planningbloc.model;

/**
 * One blank hour cell of the planning grid, in the room codeSalle.
 */
public class Event {
    private String salle = "";

    public Event() {
    }

    public Event(String salle) {
        this.salle = salle;
    }

    public String getSalle() {
        return salle;
    }
}
