/*
 * Renders each reservation of a surgical-block day planning as one coloured, time-sized row and
 * turns taps on it into planning actions. Binding builds the row text and colour from the
 * reservation, limits what is shown by the user's rights, and sizes the row by its height and the
 * zoom. A touch records which hour was pressed, and a long press uses that hour to plan a free
 * slot or opens an action menu on a booked one. The menu actions call the clinic web services and
 * then refresh this list or the hosting activity. Dialogs for details and consumables share the
 * material and msg fields.
 */
package com.ixsalin.clinisys.planningbloc.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ixsalin.clinisys.planningbloc.R;
import com.ixsalin.clinisys.planningbloc.activity.AffectationDossierActivity;
import com.ixsalin.clinisys.planningbloc.activity.FacturationActeActivity;
import com.ixsalin.clinisys.planningbloc.activity.ListReservationActivity;
import com.ixsalin.clinisys.planningbloc.dao.CliniqueDAO;
import com.ixsalin.clinisys.planningbloc.dao.UserDAO;
import com.ixsalin.clinisys.planningbloc.helper.Alerte;
import com.ixsalin.clinisys.planningbloc.helper.BlocFunction;
import com.ixsalin.clinisys.planningbloc.helper.DateFunction;
import com.ixsalin.clinisys.planningbloc.helper.MessageLog;
import com.ixsalin.clinisys.planningbloc.helper.NumberFunction;
import com.ixsalin.clinisys.planningbloc.helper.OtherFunction;
import com.ixsalin.clinisys.planningbloc.helper.PlanningFunction;
import com.ixsalin.clinisys.planningbloc.model.Bloc;
import com.ixsalin.clinisys.planningbloc.model.DemandeTransfertDTO;
import com.ixsalin.clinisys.planningbloc.model.DetailBloc;
import com.ixsalin.clinisys.planningbloc.model.DetailBonCmd;
import com.ixsalin.clinisys.planningbloc.model.DetailExamen;
import com.ixsalin.clinisys.planningbloc.model.Reservation;
import com.ixsalin.clinisys.planningbloc.model.ReservationBLOC;
import com.ixsalin.clinisys.planningbloc.model.Salle;
import com.ixsalin.clinisys.planningbloc.model.User;
import com.ixsalin.clinisys.planningbloc.param.AccessControl;
import com.ixsalin.clinisys.planningbloc.param.Config;
import com.ixsalin.clinisys.planningbloc.webservice.BlocWS;
import com.ixsalin.clinisys.planningbloc.webservice.REST;
import com.ixsalin.clinisys.planningbloc.webservice.WebServiceMedecinEventsService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Adapter over the activity's reservation list; it holds a reference to the host activity and
 * reads its user, access control, clinic, selected block, rooms and date field directly.
 */
public class ReservationAdapter extends RecyclerView.Adapter<ReservationAdapter.MyViewHolder> {

    /**
     * Backing list, passed in by the caller and not copied, so removals made here also change the
     * caller's list.
     */
    private ArrayList<Reservation> reservations = new ArrayList<>();
    /**
     * Fractional hour under the last finger-down, set by the touch listener and shared by all
     * rows, so the most recent touch on any row wins. Long press and modification cast it to int.
     */
    private float heureTouched = 0;
    private Context context;
    private ListReservationActivity activity;
    /**
     * Computed once in the constructor, so a later change to the activity's access control does
     * not reach rows bound afterwards.
     */
    private Boolean showDetails = false;
    final Gson gson = new Gson();
    DetailExamen detailExamen = new DetailExamen();
    public User user = new User();

    public ReservationAdapter(Context context, ArrayList<Reservation> reservations, ListReservationActivity activity) {
        this.reservations = reservations;
        this.context = context;
        this.activity = activity;
        // Caches the planning-details right that widens what the bound text and a plain tap show.
        showDetails = BlocFunction.haveAccessByControl(activity.accesControl, AccessControl.PLANNING_DETAILS);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_events, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Rebuilt on every bind, and detailsConso relies on it having been set here before it is
        // called.
        cliniqueDAO = new CliniqueDAO(context);
        final Reservation reservation = reservations.get(position);
        // A reservation with an empty label is a free slot: it gets no text and a transparent
        // background, but it still gets the size and listeners below.
        if (reservations.get(position).getLiblele().length() > 0) {
            //debut,fin
            int dh = reservation.getDateDebut().get(Calendar.HOUR_OF_DAY);
            int dm = reservation.getDateDebut().get(Calendar.MINUTE);
            int fh = reservation.getDateFin().get(Calendar.HOUR_OF_DAY);
            int fm = reservation.getDateFin().get(Calendar.MINUTE);

            Log.d("reservationmedecin", reservations.get(position).getCode_Medecin_Chirurgien());
            Log.d("codeconnecter", activity.user.getCodeMedecinInfirmier());


            // Time range as HH:MM - HH:MM. For example, a 9:05 start and 10:30 end give "09:05 -
            // 10:30".
            String res = NumberFunction.integerTo2Digit(dh) + ":" + NumberFunction.integerTo2Digit(dm) + " - " + NumberFunction.integerTo2Digit(fh) + ":" + NumberFunction.integerTo2Digit(fm);
            // Surgeon, label and patient are appended only for users with the details right or for
            // the surgeon who owns the reservation, matched case-insensitively on the doctor code.
            if(showDetails || reservation.getCode_Medecin_Chirurgien().equalsIgnoreCase(activity.user.getCodeMedecinInfirmier())) {
                 res += " <br>Médecin : <br><b>" + reservation.getChirurgien() + "</b><br>";
                 res += " <br>" + reservation.getLiblele() + "<br>";
            }
            String nomPatient = reservation.getNomPatient().trim();
            // Colour precedence: the default, then a darker tone once a dossier number exists,
            // then overridden by validation, or by a block order and its reception, and finally by
            // state "N", which beats all of them.
            String couleur = "#8BDB00";// vert clair
            if (reservation.getNumDoss() != null && reservation.getNumDoss().length() > 0) {
            // The dossier and room lines follow the same rights check, but the darker colour below
            // is applied even when this text is not added.
            if(showDetails || reservation.getCode_Medecin_Chirurgien().equalsIgnoreCase(activity.user.getCodeMedecinInfirmier()))
                res += "Patient : " + nomPatient + "<br> (" + reservation.getNumDoss() + ")<br> (" + reservation.getNumcha() + ")";
                couleur = "#20A931"; //vert foncé
            } else if(showDetails || reservation.getCode_Medecin_Chirurgien().equalsIgnoreCase(activity.user.getCodeMedecinInfirmier()))
                res += "Patient : " + nomPatient;
            // The text is only displayed to the owning surgeon or to an administrator; anyone else
            // sees an empty but coloured row, even with the details right.
            if(reservations.get(position).getCode_Medecin_Chirurgien().equalsIgnoreCase(activity.user.getCodeMedecinInfirmier()) || activity.user.getNatureUserDS().equalsIgnoreCase("Administrateur")) {
                holder.txtEvent.setText(OtherFunction.fromHtml(res));
            } else {
                holder.txtEvent.setText("");
            }
            if (reservation.getValider()) {
                couleur = "#EF3B3B";//rouge
            } else if (!"".equals(reservation.getNum_Bon_Com_Ph())) {//commande bloc
                couleur = "#008b8b";//bleu
                if (reservation.getEtatbon()) {//commande bloc réceptionnée
                    couleur = "#ffa500";//orange
                }
            }
            if(reservation.getEtat().equalsIgnoreCase("N"))
                couleur = "#DCFD76";
            holder.linEvent.setBackgroundColor(Color.parseColor(couleur));
        } else {
            holder.txtEvent.setText("");
            holder.linEvent.setBackgroundColor(Color.TRANSPARENT);
        }

        // Icone Transfert
        if (reservation.getTransfert() != null && reservation.getTransfert().equalsIgnoreCase("0")) {
            holder.iconTransfert.setColorFilter(ContextCompat.getColor(context, R.color.md_grey_500), PorterDuff.Mode.SRC_IN);
            ViewGroup.LayoutParams params = holder.iconTransfert.getLayoutParams();
            params.height = 30;
            params.width = 30;
            holder.iconTransfert.setLayoutParams(params);
        } else if (reservation.getTransfert() != null && reservation.getTransfert().equalsIgnoreCase("1")) {
            holder.iconTransfert.setColorFilter(ContextCompat.getColor(context, R.color.md_black_1000), PorterDuff.Mode.SRC_IN);
            ViewGroup.LayoutParams params = holder.iconTransfert.getLayoutParams();
            params.height = 30;
            params.width = 30;
            holder.iconTransfert.setLayoutParams(params);
        } else {
            ViewGroup.LayoutParams params = holder.iconTransfert.getLayoutParams();
            params.height = 0;
            holder.iconTransfert.setLayoutParams(params);

        }

        // Taille Police
        switch (Config.ZOOM) {
            case 1:
                holder.txtEvent.setTextSize(11);
                break;
            case 2:
                holder.txtEvent.setTextSize(12);
                break;
            case 4:
                holder.txtEvent.setTextSize(13);
                break;
        }

        // Hauteur
        ViewGroup.LayoutParams params = holder.txtEvent.getLayoutParams();
        // The row's pixel height scales with the zoom, so the time grid keeps its proportions. For
        // example, a reservation height of 40 at zoom 2 gives 80 pixels.
        params.height = reservations.get(position).getHeight() * Config.ZOOM;
        holder.txtEvent.setLayoutParams(params);

        // The adapter position is stored as the view id so the listeners can read it back with
        // getId when they fire.
        holder.itemView.setId(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                try {
                    // A tap only acts for users with the details right or for the owning surgeon;
                    // otherwise it does nothing.
                    if(showDetails || reservation.getCode_Medecin_Chirurgien().equalsIgnoreCase(activity.user.getCodeMedecinInfirmier())) {
                             final int pos = v.getId();
                             final Reservation reservation = reservations.get(pos);
                             //detail
                            if(reservations.get(position).getCode_Medecin_Chirurgien().equalsIgnoreCase(activity.user.getCodeMedecinInfirmier()) || activity.user.getNatureUserDS().equalsIgnoreCase("Administrateur")) {
                                details(reservation, v);
                            } else {
                                Alerte.getAlerte(context, false, "Vous n'avez pas l'autorisation !");
                            }
                    }
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
            }
        });


        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                final int pos = v.getId();
                final Reservation reservation = reservations.get(pos);
                // On a free slot, a long press opens the request form for the selected block, the
                // room found by code, the displayed date and the hour recorded by the touch
                // listener.
                if (reservation.getLiblele().length() == 0) {//planification Bloc
                            Bloc bloc = activity.blocSelected;
                            Salle salle = PlanningFunction.findSalleByCode(activity.salles, reservation.getSalle());
                            // When the request list is visible, the slot is planned from the
                            // currently selected pending request; otherwise a new request is
                            // started with no source request.
                            if (activity.listDemandeISVISIBLE) {
                                activity.startDemandeSansAdmissionActivityFromGrid(bloc, salle, activity.txtDate.getText().toString(), (int) heureTouched, "planification", activity.listDemandeReservationBloc.get(activity.demandeReservationBlocSelected));
                            } else {
                                activity.startDemandeSansAdmissionActivityFromGrid(bloc, salle, activity.txtDate.getText().toString(), (int) heureTouched, "demande",null);
                            }
                } else {
                    // On a booked slot, the action menu opens only for the owning surgeon or an
                    // administrator.
                    if(reservations.get(position).getCode_Medecin_Chirurgien().equalsIgnoreCase(activity.user.getCodeMedecinInfirmier()) || activity.user.getNatureUserDS().equalsIgnoreCase("Administrateur")) {
                    getMenuActionPop(v, reservation, pos);
                    } else {
                        Alerte.getAlerte(context, false, "Vous n'avez pas l'autorisation !");
                    }
                }
                Alerte.vibrate(context, 100);
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

        holder.itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only finger-down is recorded, and it happens before any long press fires, so the
                // hour is current when onLongClick reads it. The row's top plus the touch offset
                // is divided by the pixel height of one hour at the current zoom. For example, a
                // row at y=600 touched 30 px down, with 60 px hours at zoom 2, gives 630 / 120 =
                // 5.25, used as hour 5.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    heureTouched = (v.getY() + event.getY()) / (Config.HEUREHEIGHT * Config.ZOOM);
                }
                // Returning false lets the click and long-click handling go on after this
                // listener.
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return reservations.size();
    }

    /**
     * Builds the long-press menu for a booked reservation, hiding each entry whose right or
     * reservation state forbids it, then dispatches the chosen entry to the matching action
     * method.
     */
    private void getMenuActionPop(View v, final Reservation reservation, final int pos) {
        try {
            PopupMenu pop = new PopupMenu(context, v);
            pop.getMenuInflater().inflate(R.menu.filter_menu_action, pop.getMenu());
            // Consumables are offered only when the reservation carries a block order number.
            if (!"".equals(reservation.getNum_Bon_Com_Ph())) {
                pop.getMenu().findItem(R.id.btnConso).setVisible(true);
            } else {
                pop.getMenu().findItem(R.id.btnConso).setVisible(false);
            }

            // Masquer selon les autorisations
            if (!BlocFunction.haveAccessByControl(activity.accesControl, AccessControl.PLANNING_DETAILS)) {
                pop.getMenu().findItem(R.id.btnDetail).setVisible(false);
            }
            // Editing is hidden without the modify right, or once the reservation is validated or
            // its order has been received.
            if (!BlocFunction.haveAccessByControl(activity.accesControl, AccessControl.PLANNING_MODIFIER) || reservation.getValider() || reservation.getEtatbon()) {
                pop.getMenu().findItem(R.id.btnModifier).setVisible(false);
            }
            // Deleting and assigning a dossier are both hidden without their right, once a dossier
            // number exists, or once the reservation is validated.
            if (!BlocFunction.haveAccessByControl(activity.accesControl, AccessControl.PLANNING_SUPPRIMER) || (reservation.getNumDoss() != null && reservation.getNumDoss().length() > 0) || reservation.getValider()) {
                pop.getMenu().findItem(R.id.btnSupprimer).setVisible(false);
            }
            if (!BlocFunction.haveAccessByControl(activity.accesControl, AccessControl.PLANNING_AFFECTER_DOSSIER) || (reservation.getNumDoss() != null && reservation.getNumDoss().length() > 0) || reservation.getValider()) {
                pop.getMenu().findItem(R.id.btnAffecterDossier).setVisible(false);
            }
            // Invoicing is shown only with the billing right.
            if (!BlocFunction.haveAccessByControl(activity.accesControl, AccessControl.PLANNING_FACTURER)) {
                pop.getMenu().findItem(R.id.btnFacturer).setVisible(false);
            }
            // Validation is offered only with the modify right and only while the state is "N";
            // validerReservation then sets it to "V".
            if (!BlocFunction.haveAccessByControl(activity.accesControl, AccessControl.PLANNING_MODIFIER) || !reservation.getEtat().equalsIgnoreCase("N")) {
                pop.getMenu().findItem(R.id.btnValiderReserv).setVisible(false);
            }

            // The transfer request shows only when the clinic code is one of the two listed codes,
            // the reservation is neither validated nor received, a dossier number exists, and no
            // transfer state "0" or "1" is recorded yet.
            if (!((activity.clinique.getCodCli().equalsIgnoreCase("MED01") || (activity.clinique.getCodCli().equalsIgnoreCase("VR01"))))
                || reservation.getValider() || reservation.getEtatbon() || (reservation.getNumDoss() == null || reservation.getNumDoss().length() == 0 ||
                    (reservation.getTransfert()!=null && (reservation.getTransfert().equalsIgnoreCase("0") || reservation.getTransfert().equalsIgnoreCase("1"))))
            ) {
                pop.getMenu().findItem(R.id.btnDmdTransfert).setVisible(false);
            }

            pop.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.btnDetail:
                            details(reservation, v);
                            break;
                        case R.id.btnConso:
                            detailsConso(reservation, v);
                            break;
                        case R.id.btnModifier:
                            modification(reservation);
                            break;
                        case R.id.btnSupprimer:
                            suppression(reservation, pos);
                            break;
                        case R.id.btnAffecterDossier:
                            affecterNumDossier(reservation);
                            break;
                        case R.id.btnFacturer:
                            facturationActe(reservation);
                            break;
                        case R.id.btnValiderReserv:
                            validerReservation(reservation);
                            break;
                        case R.id.btnDmdTransfert:
                            demandeTransfert(reservation, pos);
                            break;
                    }
                    // Returning false leaves the menu item unconsumed; each action has already
                    // been started.
                    return false;
                }
            });

            // Forcer l'affichage des icônes du menu
            try {
                // Reflection reaches the popup helper's private field to force icons to show; any
                // failure is ignored, and the menu then opens without icons.
                Field field = PopupMenu.class.getDeclaredField("mPopup");
                field.setAccessible(true);
                Object menuPopupHelper = field.get(pop);
                menuPopupHelper.getClass().getDeclaredMethod("setForceShowIcon", boolean.class).invoke(menuPopupHelper, true);
            } catch (Exception e) {

            }

            pop.show();

        } catch (Exception exc) {
            // Any exception while building or showing the menu is logged through MessageLog
            // instead of reaching the caller.
            MessageLog.CatchMessage(new Exception().getStackTrace(), exc);
        }

    }


    /**
     * Asks for confirmation and then validates the reservation through the web service, using its
     * reservation id.
     */
    public void validerReservation(final Reservation reservation) {
        new MaterialDialog.Builder(context)
                .title("Confirmation")
                .content("Voulez-vous valider cette demande ? ")
                .positiveText("OK")
                .negativeText("Annuler")
                .autoDismiss(false)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull final MaterialDialog dialog, @NonNull DialogAction which) {
                        // The service result is compared with the text "true" ignoring case; any
                        // other reply counts as a failure.
                        String result = WebServiceMedecinEventsService.updateEtatReservation(reservation.getIdRes());
                        if (result.equalsIgnoreCase("true")) {
                            Alerte.getAlerte(context, true, "La validation de planification est effectuée avec succès");
                            // The local state is updated and rebound right away, then the whole
                            // day is reloaded from the server for the date shown in the activity.
                            reservation.setEtat("V");
                            notifyDataSetChanged();
                            activity.getListReservationBloc(activity.txtDate.getText().toString());
                        } else {
                            Alerte.getAlerte(context, false, "La validation de planification a échoué");
                        }

                        dialog.dismiss();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Opens the request form in modification mode, pre-filled with the full block reservation
     * fetched from the server.
     */
    public void modification(Reservation reservation) {
        Bloc bloc = activity.blocSelected;
        Salle salle = PlanningFunction.findSalleByCode(activity.salles, reservation.getSalle());
        String rowId = reservation.getId();
        ReservationBLOC reservationBloc=new ReservationBLOC();
        // The row id is a "~"-separated key; the first three parts identify the reservation to
        // fetch. For example, "E1~A2~N~7" gives exam "E1", act "A2" and state "N".
        reservationBloc.setCodeExamen(rowId.split("~")[0]);//Code examen
        reservationBloc.setCodeActe(rowId.split("~")[1]);//Code acte
        reservationBloc.setEtat(rowId.split("~")[2]);
        reservationBloc=WebServiceMedecinEventsService.getReservationBloc(reservationBloc);
        // For the two listed clinic codes, the block detail and the admission sheet named by the
        // reservation's sheet code are also fetched and attached before the form opens.
        if(activity.clinique.getCodCli().equalsIgnoreCase("YOS01") || activity.clinique.getCodCli().equalsIgnoreCase("VIA01")){
            DetailBloc detailReservationBloc =  WebServiceMedecinEventsService.getDetailReservationBloc(rowId.split("~")[0], rowId.split("~")[1]);
            detailReservationBloc.setDetailVoieBoite(WebServiceMedecinEventsService.getFeuilleAdmissionByCode(reservationBloc.getCodeFeuille()));
            reservationBloc.setDetailBloc(detailReservationBloc);

        }
        // Uses the hour from the last touch, so the form's hour depends on where the row was
        // pressed.
        activity.startDemandeSansAdmissionActivityFromGrid(bloc, salle, activity.txtDate.getText().toString(), (int) heureTouched, "modification",reservationBloc);
    }

    /**
     * The one dialog reference shared by details, detailsConso and getDetailExamen; each dismisses
     * or replaces it, so only the latest dialog stays referenced.
     */
    MaterialDialog material;
    /**
     * The details text, built in details and completed in getDetailExamen's callbacks; a second
     * details call before the first answers overwrites it.
     */
    String msg;
    UserDAO userDAO;
    CliniqueDAO cliniqueDAO;

    /**
     * Builds the HTML details text and hands it to getDetailExamen, which shows the dialog once
     * its request answers. Free slots do nothing, and any exception is printed and swallowed.
     */
    public void details(Reservation reservation,final View v) {
        try {
            if (reservation.getLiblele().length() > 0) {
                msg = "Bloc : <b>" + reservation.getLibBloc() + "</b> <br>" + "Salle : <b>" + reservation.getSalle() + "</b> <br>" + "Médecin : <b>" + reservation.getChirurgien() + "</b> <br>" + "Reservation : <b>" + reservation.getLiblele() + "</b> <br>" + "Patient : " + "<b>" + reservation.getNomPatient() + "</b> <br>";
                // Dossier and room lines appear only when a dossier number is present.
                if (reservation.getNumDoss()!= null && !reservation.getNumDoss().equalsIgnoreCase("")) {
                    msg += "NumDoss : <b>" + reservation.getNumDoss() + "</b> " + "<br>" + "Chambre : <b>" + reservation.getNumcha() + "</b> <br>";
                }
                String rowId = reservation.getId();
                ReservationBLOC reservationBloc=new ReservationBLOC();
                reservationBloc.setCodeExamen(rowId.split("~")[0]);//Code examen
                reservationBloc.setCodeActe(rowId.split("~")[1]);//Code acte
                reservationBloc.setEtat(rowId.split("~")[2]);
                Log.d("TestResrv",reservationBloc.toString());
                // The full block reservation is fetched only for the phone number and the
                // observation added below.
                reservationBloc=WebServiceMedecinEventsService.getReservationBloc(reservationBloc);

                // The phone line is skipped when the number is null or empty.
                if (reservationBloc.getNum_tel() != null && reservationBloc.getNum_tel().length() > 0) {
                    msg +="Tel : <b>" + reservationBloc.getNum_tel() + "</b><br>";
                }
                msg += "Date : <b>" + DateFunction.getDisplayDate(reservation.getDate_Reservation()) + "</b> <br>" + "Heure Début : <b>" + DateFunction.getHeure(reservation.getHeure_Debut()) + "</b> " + " Heure Fin : <b>" + DateFunction.getHeure(reservation.getHeure_Fin()) + "</b> <br>"+ " Observation:<b> " +reservationBloc.getObservation()+"</b> <br>";
                if (material != null) {
                    material.dismiss();
                }
                // The dialog is shown by getDetailExamen once its request answers, after it
                // appends the assigning user to msg. msg must already hold the rest of the text
                // here. The row is disabled until then to block repeated taps; the dialog
                // re-enables it once shown.
                v.setEnabled(false);
                getDetailExamen(rowId.split("~")[0],v);
            }
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    /**
     * Shows the block order lines of the reservation for the selected block, sorted by
     * designation, in a dialog holding a list.
     */
    public void detailsConso(Reservation reservation,final View v) {
        Bloc blocSelected = activity.blocSelected;
        // Points the block web service at the active clinic's URL before the order lines are
        // fetched.
        BlocWS.Connection(cliniqueDAO.getCliniqueActive().getUrlCli());

        ArrayList<DetailBonCmd> listConso = BlocWS.detailBonCmd(reservation.getNum_Bon_Com_Ph(), blocSelected.getCodBloc());
        Log.d("listConso", "" + listConso);

        // Sorts alphabetically by designation using String.compareTo, so the order is
        // case-sensitive.
        Collections.sort(listConso, (left, right) -> left.getDesart().compareTo(right.getDesart()));

        // When the order has no lines, no dialog opens, and the row is not re-enabled by this
        // method.
        if(listConso.size() >0){
            if (material != null) {
                material.dismiss();
            }
            //Commande sur Qty & Qty Anest
            if (listConso.get(0).getQteAnest()!=null && !listConso.get(0).getQteAnest().equals("")) {
                material = new MaterialDialog.Builder(activity)
                        .title("Commande bloc")
                        .positiveText("OK")
                        .customView(R.layout.rv_consommable, false)
                        .show();
            } else { //Commande de consommable que sur Qty
                material = new MaterialDialog.Builder(activity)
                        .title("Commande bloc")
                        .positiveText("OK")
                        .customView(R.layout.rv_consommable_onlywithqte, false)
                        .show();
            }
            // Re-enables the row, which a pending details request may have disabled.
            v.setEnabled(true);
            // The list lives inside the dialog's custom view, so it can only be wired after show
            // has returned.
            RecyclerView recyclerView = (RecyclerView) material.getView().findViewById(R.id.rvconsommable);
            ConsommableAdapter consommableAdapter = new ConsommableAdapter(context, listConso);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(consommableAdapter);
        }
    }
    /**
     * Deletes the reservation after confirmation and, on success, removes it from the list at the
     * position captured when the menu opened.
     */
    public void suppression(final Reservation reservation, final int pos) {
        final ReservationBLOC reservationDelete = new ReservationBLOC();
        final String rowId = reservation.getId();
        Log.d("idd",rowId);
        reservationDelete.setCodeExamen(rowId.split("~")[0]);//Code examen
        reservationDelete.setCodeActe(rowId.split("~")[1]);//Code acte
        reservationDelete.setEtat(rowId.split("~")[2]);
        // Deletion also needs the fourth part of the "~" key, which the other actions do not read.
        reservationDelete.setId(rowId.split("~")[3]);

        new MaterialDialog.Builder(context)
                .title("Confirmation")
                .content("Voulez-vous supprimer cette demande ? ")
                .positiveText("OK")
                .negativeText("Annuler")
                .autoDismiss(false)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull final MaterialDialog dialog, @NonNull DialogAction which) {
                        String resultat = WebServiceMedecinEventsService.deleteReservationBLOC(reservationDelete, activity.user.getUserName());
                        // Success is recognised only by this exact server message, compared
                        // ignoring case; any other text, including errors, is shown as a failure
                        // alert.
                        if (resultat.equalsIgnoreCase("La demande de planification bloc est supprimée")) {
                            Alerte.getAlerte(context, true, resultat);
                            // Removes by the captured position, so it assumes the list has not
                            // shifted since the menu opened.
                            reservations.remove(pos);
                            notifyDataSetChanged();
                        } else {
                            Alerte.getAlerte(context, false, resultat);
                        }
                        dialog.dismiss();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Opens the billing screen only when the service reports that the block, act and exam have
     * sterilisation and anaesthesia; otherwise it shows the service's reply as the error.
     */
    public void facturationActe(Reservation reservation) {
        final String rowId = reservation.getId();
        Bloc bloc = activity.blocSelected;
        String examenCode = rowId.split("~")[0];
        String acteCode = rowId.split("~")[1];
        String resultat = WebServiceMedecinEventsService.hasSterilisationAndAnesthesie(bloc.getCodBloc(), acteCode, examenCode);
        if (resultat != null && resultat.equalsIgnoreCase("true")) {
            Intent intent = new Intent(context, FacturationActeActivity.class);
            intent.putExtra("Reservation", reservation);
            // Billing and dossier assignment both start with request code 2, so the host's result
            // handling cannot tell them apart by the code alone.
            activity.startActivityForResult(intent, 2);
        } else {
            Alerte.getAlerte(activity, false, resultat);
        }
    }

    /**
     * Opens the dossier assignment screen with the exam and act codes taken from the first two
     * parts of the "~" key.
     */
    public void affecterNumDossier(Reservation reservation) {
        final String rowId = reservation.getId();

        String examenCode = rowId.split("~")[0];
        String acteCode = rowId.split("~")[1];

        Intent intent = new Intent(context, AffectationDossierActivity.class);
        intent.putExtra("codExam", examenCode);
        intent.putExtra("codActe", acteCode);
        activity.startActivityForResult(intent, 2);
    }

    /**
     * Asks for confirmation and then sends the transfer request through the REST variant, which
     * dismisses the dialog only on success.
     */
    public void demandeTransfert(final Reservation reservation, final int pos) {
        new MaterialDialog.Builder(context)
                .title("Confirmation")
                .content("Voulez-vous faire la demande de transfert au bloc ? ")
                .positiveText("OK")
                .negativeText("Annuler")
                .autoDismiss(false)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull final MaterialDialog dialog, @NonNull DialogAction which) {
                        demandeTransfertREST(dialog, reservation, pos);
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Blocking variant of the transfer request through the block web service; it treats "true" as
     * success, marks the row state "0" and dismisses the dialog whatever the outcome.
     */
    public void demandeTransfertSOAP(final MaterialDialog dialog, Reservation reservation, int pos) {
        // An absent dossier is sent as an empty string instead of null.
        String numDoss = "";
        if (reservation.getNumDoss() != null && !reservation.getNumDoss().equalsIgnoreCase("")) {
            numDoss = reservation.getNumDoss();
        }
        BlocWS.Connection(activity.clinique.getUrlCli(activity.user));
        String resultat = BlocWS.DemandeTransferAuBloc(numDoss, reservation.getIdRes(), activity.user.getUserName());
        if (resultat.equalsIgnoreCase("true")) {
            Alerte.getAlerte(context, true, "La demande est effectuée avec succès");
            reservations.get(pos).setTransfert("0");
            notifyDataSetChanged();
        } else {
            Alerte.getAlerte(context, false, "La demande a échoué");

        }
        dialog.dismiss();
    }

    /**
     * Posts the transfer request as JSON to the clinic's transfer endpoint, with the room number
     * appended to the path.
     */
    public void demandeTransfertREST(final MaterialDialog dialog, Reservation reservation, final int pos) {
        String numDoss = "";
        if (reservation.getNumDoss() != null && !reservation.getNumDoss().equalsIgnoreCase("")) {
            numDoss = reservation.getNumDoss();
        }
        DemandeTransfertDTO post = new DemandeTransfertDTO();
        post.setIdReservationBloc(reservation.getIdRes());
        post.setNumdos(numDoss);
        post.setUserDemande(activity.user.getUserName());
        // The body is serialised here, once, and getBody below only encodes the captured string.
        final String jsonBody = gson.toJson(post);

        // On success the row's transfer state becomes "0", which turns the icon grey and hides the
        // transfer entry from its menu.
        StringRequest strReq = new StringRequest(Request.Method.POST, activity.clinique.getUrlCli(activity.user) + REST.DEMANDE_TRANSFER_BLOC + "/" + reservation.getNumcha(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Alerte.getAlerte(context, true, "La demande est effectuée avec succès");
                reservations.get(pos).setTransfert("0");
                notifyDataSetChanged();
                dialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On error the confirmation dialog is left open, so the user can retry or cancel.
                Alerte.getAlerte(context, false, "La demande a échoué");
            }
        }) {

            @Override
            public byte[] getBody() throws AuthFailureError {
                try {
                    return jsonBody == null ? null : jsonBody.getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", jsonBody, "utf-8");
                    return null;
                }
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                String responseString;
                if (response != null) {
                    // The body is ignored and only the HTTP status code is kept, so any response
                    // that Volley counts as success reaches onResponse.
                    responseString = String.valueOf(response.statusCode);
                } else {
                    responseString = "";
                }
                return Response.success(responseString, HttpHeaderParser.parseCacheHeaders(response));
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        // Adding request to request queue
        strReq.setShouldCache(false);
        // No retries are made, and caching is turned off above, so each confirmation sends exactly
        // one POST.
        strReq.setRetryPolicy(new DefaultRetryPolicy(0,
                0, 1f));
        // A new request queue is created for each call instead of a shared one.
        Volley.newRequestQueue(activity).add(strReq);
    }

    /**
     * Fetches the exam record by exam code and shows the details dialog from the shared msg text,
     * adding who assigned the reservation when the request succeeds.
     */
    public void getDetailExamen(String codeExamen,final View view) {
        String url = activity.clinique.getUrlCli(activity.user)+REST.DETAILEXAM+codeExamen;
        Log.d("detailChambresLog", url);
        StringRequest strReq = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("response", response);
                        // The JSON reply is parsed into a DetailExamen and kept in the field; a
                        // parse exception here leaves no dialog and the row disabled.
                        detailExamen = gson.fromJson(response, new TypeToken<DetailExamen>() {
                        }.getType());
                        msg+= "Affectée par :<b> " + detailExamen.getUserModif()+"</b>";
                        material = new MaterialDialog.Builder(activity)
                                .title("Détails réservation")
                                .content(OtherFunction.fromHtml(msg))
                                .positiveText("OK")
                                .show();
                        view.setEnabled(true);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("Error", error.toString());
                        // On error the dialog still opens, without the assigning-user line, and
                        // the row is re-enabled.
                        material = new MaterialDialog.Builder(activity)
                                .title("Détails réservation")
                                .content(OtherFunction.fromHtml(msg))
                                .positiveText("OK")
                                .show();
                        view.setEnabled(true);
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("x-auth-token", "");
                return params;
            }
        };

        // Adding request to request queue
        Volley.newRequestQueue(context).add(strReq);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

        /**
         * Holds the row's container, the text, the transfer icon and a separator, looked up once
         * when the view is inflated.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout linEvent;
        TextView txtEvent;
        ImageView iconTransfert;
        View ligne;

        private MyViewHolder(View view) {
            super(view);
            linEvent = (LinearLayout) view.findViewById(R.id.linEvent);
            iconTransfert = (ImageView) view.findViewById(R.id.iconTransfert);
            txtEvent = (TextView) view.findViewById(R.id.txtEvent);
            ligne = view.findViewById(R.id.ligne);
        }
    }

}
