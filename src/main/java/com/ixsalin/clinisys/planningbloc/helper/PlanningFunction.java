/*
 * Builds the placeholder lists that back a planning grid. These are events per hour or per day,
 * default rooms, 24 hourly slots, and one reservation spanning a full day whose height scales with
 * Config.ZOOM. It also looks rooms and hours up by position and computes two-finger touch geometry
 * from a MotionEvent. Reservation heights set by setupSalleActe are the values getHeightEvent
 * later sums.
 */
package com.ixsalin.clinisys.planningbloc.helper;

import android.graphics.PointF;
import android.view.MotionEvent;

import com.ixsalin.clinisys.planningbloc.model.Event;
import com.ixsalin.clinisys.planningbloc.model.Heure;
import com.ixsalin.clinisys.planningbloc.model.Reservation;
import com.ixsalin.clinisys.planningbloc.model.Salle;
import com.ixsalin.clinisys.planningbloc.param.Config;

import java.util.ArrayList;

public class PlanningFunction {
    /**
     * Creates one Event per hour across nbJour days, each tagged with codeSalle; 2 days gives 48
     * events, and zero or a negative count gives an empty list.
     */
    public static ArrayList<Event> getListeEvent(String codeSalle, int nbJour) {
        ArrayList<Event> listeEvent = new ArrayList<>();
        int nbHeure = nbJour * 24;
        for (int i = 0; i < nbHeure; i++) {
            listeEvent.add(new Event(codeSalle));
        }
        return listeEvent;
    }

    /**
     * Creates one untagged Event per day rather than per hour, so 7 days gives 7 events.
     */
    public static ArrayList<Event> getListeSalleEvent(int nbJour) {
        ArrayList<Event> listeEvent = new ArrayList<>();
        for (int i = 0; i < nbJour; i++) {
            listeEvent.add(new Event());
        }
        return listeEvent;
    }

    public static ArrayList<Salle> getListeSalle() {
        ArrayList<Salle> listeSalle = new ArrayList<>();
        // Counting from 1 up to 3 creates exactly three default rooms.
        for (int i = 1; i < 4; i++) {
            listeSalle.add(new Salle());
        }
        return listeSalle;
    }

    /**
     * Returns the index of the first room whose designation matches desc ignoring case, or -1 when
     * none does.
     */
    public static int findPositionSalleByDesc(ArrayList<Salle> listeSalle, String desc) {
        int position = -1;
        for (int i = 0; i < listeSalle.size(); i++) {
            if (listeSalle.get(i).getDesignation().equalsIgnoreCase(desc)) {
                position = i;
                break;
            }
        }

        return position;
    }

    /**
     * Never returns null. When no code matches, a freshly built default Salle is returned, so a
     * miss cannot be detected by a null check.
     */
    public static Salle findSalleByCode(ArrayList<Salle> listeSalle, String codeSalle) {
        Salle salle = new Salle();
        for (int i = 0; i < listeSalle.size(); i++) {
            if (listeSalle.get(i).getCodeSalle().equalsIgnoreCase(codeSalle)) {
                salle = listeSalle.get(i);
                break;
            }
        }

        return salle;
    }

    /**
     * Rebuilds the 24-slot list on each call and returns the index of the first Heure whose hour
     * equals heure, or -1 if none does.
     */
    public static int findPositionHeureByHeure(int heure) {
        int position = -1;
        ArrayList<Heure> listeHeure = getListeHeure();
        for (int i = 0; i < listeHeure.size(); i++) {
            if (listeHeure.get(i).getHeure() == heure) {
                position = i;
                break;
            }
        }

        return position;
    }

    public static ArrayList<Heure> getListeHeure() {
        ArrayList<Heure> listeHeure = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            listeHeure.add(new Heure(i));
        }
        return listeHeure;
    }

    /**
     * Creates a fixed 24 events, one per hour of a single day, with no room code.
     */
    public static ArrayList<Event> getListeEvent() {
        ArrayList<Event> listeEvent = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            listeEvent.add(new Event());
        }
        return listeEvent;
    }

    public static ArrayList<Reservation> setupSalleActe() {
        ArrayList<Reservation> listeActe = new ArrayList<>();

        Reservation reservation = new Reservation();
        // Config.ZOOM times the 1440 minutes of a day makes the single reservation fill the whole
        // day; at a ZOOM of 2 this would be 2880.
        reservation.setHeight(Config.ZOOM * 24 * 60);
        listeActe.add(reservation);
        return listeActe;
    }

    /**
     * Adds up the reservation heights; for the list from setupSalleActe the total is ZOOM times
     * 1440, and an empty list gives 0.
     */
    public static int getHeightEvent(ArrayList<Reservation> listeActe) {
        int height = 0;
        for (int i = 0; i < listeActe.size(); i++) {
            Reservation reservation = listeActe.get(i);
            height += reservation.getHeight();
        }
        return height;
    }

    /**
     * Returns the Euclidean distance between the first two pointers, so the event must carry at
     * least two; pointers at (0,0) and (3,4) give 5.
     */
    public static float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Writes the midpoint of the first two pointers into the given point and returns that same
     * object; pointers at (0,0) and (4,2) give (2,1).
     */
    public static PointF midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
        return point;
    }

}
