/*
 * Static helpers for the planning screens. They check access by control name and look up codes and
 * designations by scanning lists in order. They also compare two "HH:mm" hours and collapse or
 * open a LinearLayout section by changing both its height and its visibility.
 */
package com.ixsalin.clinisys.planningbloc.helper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixsalin.clinisys.planningbloc.model.Acces;
import com.ixsalin.clinisys.planningbloc.model.Intervenants;
import com.ixsalin.clinisys.planningbloc.model.Medecin;
import com.ixsalin.clinisys.planningbloc.model.NatureActe;
import com.ixsalin.clinisys.planningbloc.param.Config;

import java.util.ArrayList;

public class BlocFunction {

    /**
     * True when a visible access has the control Config.MODULE + control, ignoring case. For
     * example "_planningBloc" matches the control "Planning_Bloc_planningBloc".
     */
    public static boolean haveAccessByControl(ArrayList<Acces> acces, String control) {
        // Scans the list in order and returns on the first match; an empty list gives false.
        for (int i = 0; i < acces.size(); i++) {
            if (acces.get(i).getVisible() && (Config.MODULE + control).equalsIgnoreCase(acces.get(i).getControl())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The code of the first intervenant with this designation, ignoring case, or "" when none has
     * it. The lookups below work the same way.
     */
    public static String getCodeIntervByDesc(ArrayList<Intervenants> intervenants, String desInterv) {
        String code = "";
        for (int i = 0; i < intervenants.size(); i++) {
            // equalsIgnoreCase is called on the searched text, so a null desInterv throws, while a
            // null designation in the list simply does not match.
            if (desInterv.equalsIgnoreCase(intervenants.get(i).getDesInterv())) {
                code = intervenants.get(i).getCodInterv();
                break;
            }
        }
        return code;
    }

    public static String getCodeMedecinByDesc(ArrayList<Medecin> medecins, String nomMed) {
        String code = "";
        for (int i = 0; i < medecins.size(); i++) {
            if (nomMed.equalsIgnoreCase(medecins.get(i).getNomMed())) {
                code = medecins.get(i).getCodMed();
                break;
            }
        }
        return code;
    }

    /**
     * The reverse of getCodeMedecinByDesc, with the same rule: the first match wins when codes
     * repeat.
     */
    public static String getNomMedecinByCode(ArrayList<Medecin> medecins, String codMed) {
        String nom = "";
        for (int i = 0; i < medecins.size(); i++) {
            if (codMed.equalsIgnoreCase(medecins.get(i).getCodMed())) {
                nom = medecins.get(i).getNomMed();
                break;
            }
        }
        return nom;
    }

    public static String getDesNatureByCode(ArrayList<NatureActe> natureActes, String code) {
        String designation = "";
        for (int i = 0; i < natureActes.size(); i++) {
            if (code.equalsIgnoreCase(natureActes.get(i).getCode())) {
                designation = natureActes.get(i).getDesignation();
                break;
            }
        }
        return designation;
    }

    /**
     * True when the end hour "HH:mm" is not after the start hour, so the end falls on the next
     * day. For example 22:00 to 01:30 gives true, 08:00 to 10:00 gives false.
     */
    public static boolean addDay(String heureDebut, String heureFin) {
        // Each hour becomes minutes since midnight: "22:00" gives 1320 and "01:30" gives 90, and
        // since 90 <= 1320 the result is true. Equal hours also give true. Text without ":" throws
        // ArrayIndexOutOfBoundsException, and non-numeric parts throw NumberFormatException.
        int debut = Integer.valueOf(heureDebut.split(":")[0]) * 60 + Integer.valueOf(heureDebut.split(":")[1]);
        int fin = Integer.valueOf(heureFin.split(":")[0]) * 60 + Integer.valueOf(heureFin.split(":")[1]);
        return fin <= debut;
    }

    /**
     * Collapses the section: height 0 and INVISIBLE, as FacturationActeActivity.hideAnesthesie
     * does. showView restores both, so it also opens a section the layout starts with height 0
     * or hidden.
     */
    public static void hideView(LinearLayout linearLayout) {
        ViewGroup.LayoutParams params = linearLayout.getLayoutParams();
        params.height = 0;
        // The params are set again so that the new height causes a new layout; changing the field
        // alone does not.
        linearLayout.setLayoutParams(params);
        // INVISIBLE alone would keep the section's space, so the height is set to 0 first.
        linearLayout.setVisibility(View.INVISIBLE);
    }

    public static void showView(LinearLayout linearLayout) {
        ViewGroup.LayoutParams params = linearLayout.getLayoutParams();
        // The height comes back as WRAP_CONTENT, not the earlier value, so a section with a fixed
        // height in the layout reopens at its content height.
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        linearLayout.setLayoutParams(params);
        linearLayout.setVisibility(View.VISIBLE);
    }
}
