/*
 * Bills a surgical act from a reservation passed in the launching intent. onCreate fetches the act
 * from the web service, shows its details, and fills one spinner per staff role, the nature list,
 * the gas picker and, for an "acte" nature, the majoration and remise pickers. Most of these
 * fillers post to a main-thread handler, so they run after onCreate returns; each stores its
 * server list in a field whose order matches its spinner's labels. factuerActe reads every spinner
 * position back through those same lists, builds an Interv plus one IntervGas per chosen gas, and
 * sends them in a single facturationActe call.
 */
package com.ixsalin.clinisys.planningbloc.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixsalin.clinisys.planningbloc.R;
import com.ixsalin.clinisys.planningbloc.adapter.GasAdapter;
import com.ixsalin.clinisys.planningbloc.dao.CliniqueDAO;
import com.ixsalin.clinisys.planningbloc.dao.UserDAO;
import com.ixsalin.clinisys.planningbloc.helper.Alerte;
import com.ixsalin.clinisys.planningbloc.helper.BlocFunction;
import com.ixsalin.clinisys.planningbloc.helper.DateFunction;
import com.ixsalin.clinisys.planningbloc.helper.OtherFunction;
import com.ixsalin.clinisys.planningbloc.helper.SearchableSpinner;
import com.ixsalin.clinisys.planningbloc.model.ActeBloc;
import com.ixsalin.clinisys.planningbloc.model.Clinique;
import com.ixsalin.clinisys.planningbloc.model.Gas;
import com.ixsalin.clinisys.planningbloc.model.Interv;
import com.ixsalin.clinisys.planningbloc.model.IntervGas;
import com.ixsalin.clinisys.planningbloc.model.IntervGasPK;
import com.ixsalin.clinisys.planningbloc.model.IntervPK;
import com.ixsalin.clinisys.planningbloc.model.Intervenants;
import com.ixsalin.clinisys.planningbloc.model.Medecin;
import com.ixsalin.clinisys.planningbloc.model.NatureActe;
import com.ixsalin.clinisys.planningbloc.model.Reservation;
import com.ixsalin.clinisys.planningbloc.model.User;
import com.ixsalin.clinisys.planningbloc.webservice.DossierSoinWSService;
import com.ixsalin.clinisys.planningbloc.webservice.WebServiceMedecinEventsService;
import com.jaredrummler.materialspinner.MaterialSpinner;

import de.hdodenhof.circleimageview.CircleImageView;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;

public class FacturationActeActivity extends AppCompatActivity {

    TextView txtDescrip, txtPanier, txtNbrFois;
    EditText edtBloc, edtSalle, edtDate, edtHeureDebut, edtHeureFin, edtNature, edtPanier, edtKope, edtObservation;
    /**
     * Searchable spinners report getSelectedItemPosition, which factuerActe uses directly as an
     * index into the list field filled for the same spinner.
     */
    SearchableSpinner spinnerNatureActe, spinnerOperateur, spinnerReaniamteur, spinnerAnesthesiste, spinnerInstru, spinnerPanseur, spinnerSageFemme, spinnerPompiste, spinnerAideOp;
    /**
     * Gas picker; its item index is kept aligned with the gases list.
     */
    MaterialSpinner spinner;
    RecyclerView rvAnesthesie;
    CircleImageView imgPat;
    /**
     * Bound to the main looper, so each posted filler runs on the UI thread once the onCreate call
     * that posted it has returned; the web calls inside those runnables therefore also run on the
     * UI thread.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Replaced in onCreate by the act fetched from the service; its fields feed both the display
     * and the billing payload.
     */
    ActeBloc acteBloc = new ActeBloc();
    /**
     * Replaced by the intent's "Reservation" extra; factuerActe derives the operation code from
     * its id.
     */
    Reservation reservation = new Reservation();
    /**
     * Operator list in spinner order. Unlike the other staff lists, it gets no blank entry at
     * index 0, so position 0 is the first doctor.
     */
    ArrayList<Medecin> medecins = new ArrayList<>();
    /**
     * Holds only the surgeon code and name copied from acteBloc, used to preselect the operator
     * spinner.
     */
    Medecin medecinSelected = new Medecin();
    /**
     * Once filled, each staff list from here down starts with a blank placeholder at index 0, so
     * spinner position n maps to list index n and position 0 means no choice.
     */
    ArrayList<Medecin> reanimateurs = new ArrayList<>();
    ArrayList<Intervenants> anesthesistes = new ArrayList<>();
    ArrayList<Intervenants> instrumentistes = new ArrayList<>();
    ArrayList<Intervenants> panseurs = new ArrayList<>();
    ArrayList<Intervenants> sageFemmes = new ArrayList<>();
    ArrayList<Intervenants> aideOps = new ArrayList<>();
    ArrayList<Intervenants> pompistes = new ArrayList<>();
    /**
     * Nature list with a blank NatureActe at index 0; factuerActe reads the code and prestation of
     * the selected entry.
     */
    ArrayList<NatureActe> natureActes = new ArrayList<>();
    /**
     * Gas catalogue with a blank Gas at index 0, aligned with the labels of the gas picker.
     */
    ArrayList<Gas> gases = new ArrayList<>();
    /**
     * Gases the user picked, in pick order, with no two sharing a code ignoring case.
     */
    ArrayList<Gas> gaseSelected = new ArrayList<>();
    GasAdapter gasAdapter;
    /**
     * MaterialSpinners are read with getSelectedIndex, and their items are plain strings rather
     * than model objects.
     */
    MaterialSpinner spinnerMajoration, spinnerRemise;
    /**
     * Majoration and remise values as strings, each with "" inserted at index 0; factuerActe
     * treats "" as "0". They stay empty when their spinners are never filled.
     */
    ArrayList<String> majors = new ArrayList<>();
    ArrayList<String> remises = new ArrayList<>();
    /**
     * Earlier interventions returned for this exam and file; only the first element's count is
     * read.
     */
    ArrayList<Gas> intervGases = new ArrayList<>();
    SegmentedGroup segmentedGroup;
    Clinique clinique = new Clinique();
    CliniqueDAO cliniqueDAO;
    User user = new User();
    UserDAO userDAO;
    /**
     * Sections are collapsed by setting their height to 0 and reopened with WRAP_CONTENT.
     */
    LinearLayout linAnesthesie, linMajoration, linRemise, LLNbrFois;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_facturation_acte);
        // Views must be bound before setupSpinner and the fillers touch them.
        findView();
        setupSpinner();

        // The screen requires this extra, because reservation is dereferenced on the next line.
        reservation = (Reservation) getIntent().getSerializableExtra("Reservation");


        // The act is looked up by the reservation's exam code and act code.
        acteBloc = WebServiceMedecinEventsService.GetActeBloc(reservation.getCode_Examen(), reservation.getCode_Acte());

        // The network calls run on the main thread, which may not have been relaxed yet when the
        // app is restored on this screen.
        OtherFunction.strictMode();
        // The active user comes from the local DAO, and its user name is sent with the bill.
        cliniqueDAO = new CliniqueDAO(getBaseContext());
        userDAO = new UserDAO(getBaseContext());
        clinique = cliniqueDAO.getCliniqueActive();
        user = userDAO.getUserActive();

        // Built as HTML and rendered through OtherFunction.fromHtml, so <br> breaks the line and
        // <b> bolds the text after it.
        String descrip = acteBloc.getNom() + " <br> NumDoss : <b>" + acteBloc.getNumDoss() + " Age : " + acteBloc.getAge();
        txtDescrip.setText(OtherFunction.fromHtml((descrip)));
        imgPat.setImageResource(OtherFunction.getIcon(true, acteBloc.getAge()));
        edtBloc.setText(acteBloc.getLibBloc());
        edtSalle.setText(acteBloc.getSalle());
        // Date and hours are formatted for display; getSpinnerReaniamteur later reads these
        // displayed texts back as its query parameters.
        edtDate.setText(DateFunction.getDisplayDate(acteBloc.getDateReservation()));
        edtHeureDebut.setText(DateFunction.getHeure(acteBloc.getHeureDebut()));
        edtHeureFin.setText(DateFunction.getHeure(acteBloc.getHeureFin()));
        edtNature.setText(acteBloc.getNatureActe());
        edtPanier.setText(acteBloc.getActe());
        edtKope.setText(acteBloc.getKc());
        // All of these only post a runnable except getSpinnerPenseur. That one fetches and fills
        // its spinner at once, so it is the only list filled before the nature checks below run.
        getSpinnerNature();
        getSpinneOperateur();
        getSpinnerReaniamteur();
        getSpinnerAnesthesiste();
        getSpinnerInstrumentiste();
        getSpinnerPenseur();
        getSpinnerSageFemme();
        getSpinnerPompiste();
        getSpinnerAideOp();
        getSpinnerAnesthesie();


        // Any change of anesthesia type empties the chosen gases, so switching between types also
        // drops earlier picks; only rdSans hides the gas section.
        segmentedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {

                try {
                    // The list is cleared in place rather than replaced, because the adapter holds
                    // this same list object.
                    gaseSelected.clear();
                    try {
                        // gasAdapter is created only when a first gas is picked, so before that
                        // this call throws and the exception is swallowed.
                        gasAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (i == R.id.rdSans) {
                        hideAnesthesie();
                    } else {
                        showAnesthesie();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        // For a forfait the remise and majoration sections stay collapsed and their spinners are
        // never filled. Their lists stay empty, the lookups in factuerActe throw and are caught,
        // and both values fall back to "0".
        if (acteBloc.getNatureActe().equalsIgnoreCase("forfait")) {
            txtPanier.setText(" Panier : ");
            hideRemise();
            hideMajoration();
        } else if (acteBloc.getNatureActe().equalsIgnoreCase("acte")) {
            txtPanier.setText(" Opération : ");
            getSpinnerMajoration();
            // Fetched synchronously here; the first element's count decides whether a remise can
            // be chosen.
            intervGases = WebServiceMedecinEventsService.getIntervGasbyCodExamen(acteBloc.getCodeExamen(), acteBloc.getNumDoss());
            // Remise is collapsed first and reopened only by getSpinnerRemise below.
            hideRemise();
            ViewGroup.LayoutParams params = LLNbrFois.getLayoutParams();
            if (intervGases.size() > 0) {

                // A count above 1 shows the remise picker and the repeat notice, which displays
                // the count plus one, so a count of 2 reads "C'est la 3ème intervention pour ce
                // patient". A count of 0 or 1 keeps remise collapsed, and LLNbrFois is expanded
                // only in the first branch.
                if (intervGases.get(0).getNbreInter() > 1) {
                    getSpinnerRemise();
                    txtNbrFois.setText("C'est la " + (intervGases.get(0).getNbreInter() + 1) + "ème" + " intervention pour ce patient");
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    LLNbrFois.setLayoutParams(params);
                } else {
                    hideRemise();
                }

            }


        }


    }

    /**
     * Button handler that gathers the form into an Interv and sends it. Each spinner value is read
     * as list.get(position) in its own try, so a failed lookup leaves that value "" instead of
     * stopping the bill. The nature code is the only value that must be present before sending.
     */
    public void factuerActe(View view) {


        try {
            // Apart from the observation text, these values come from acteBloc and not from the
            // EditTexts that display them.
            String username = user.getUserName();
            String numDoss = acteBloc.getNumDoss();
            String numInter = acteBloc.getNumIntv();
            String codeExamen = acteBloc.getCodeExamen();
            String age = acteBloc.getAge();
            String kope = acteBloc.getKc();
            String salle = acteBloc.getSalle();
            String panier = acteBloc.getActe();
            String nature = acteBloc.getNatureActe();
            String observation = edtObservation.getText().toString();
            String numcin = acteBloc.getNumCIN();
            String codeNature = "", prestation = "";
            try {
                // Code and prestation both come from the same NatureActe entry; position 0 is the
                // blank placeholder.
                codeNature = natureActes.get(spinnerNatureActe.getSelectedItemPosition()).getCode();
                prestation = natureActes.get(spinnerNatureActe.getSelectedItemPosition()).getPrestation();


            } catch (Exception e) {
                e.printStackTrace();
            }

            String remise = "";
            try {
                // With items ["", "10"], index 1 gives "10"; an empty list throws here and leaves
                // remise as "".
                remise = remises.get(spinnerRemise.getSelectedIndex());
            } catch (Exception e) {
                e.printStackTrace();
            }
            String majoration = "";
            try {
                majoration = majors.get(spinnerMajoration.getSelectedIndex());
            } catch (Exception e) {
                e.printStackTrace();
            }


            //CODE MEDECIN CHIRURGIEN
            String codMedOperateur = "";
            try {
                codMedOperateur = medecins.get(spinnerOperateur.getSelectedItemPosition()).getCodMed();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String codeMedRea = "";
            try {
                codeMedRea = reanimateurs.get(spinnerReaniamteur.getSelectedItemPosition()).getCodMed();
            } catch (Exception e) {
                e.printStackTrace();
            }

            String nomTechAn = "";
            try {
                // Each staff role sends getCodInterv of the Intervenants at its spinner position;
                // position 0 selects the placeholder entry.
                nomTechAn = anesthesistes.get(spinnerAnesthesiste.getSelectedItemPosition()).getCodInterv();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String aide = "";
            try {
                aide = aideOps.get(spinnerAideOp.getSelectedItemPosition()).getCodInterv();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String sageFemme = "";
            try {
                sageFemme = sageFemmes.get(spinnerSageFemme.getSelectedItemPosition()).getCodInterv();
            } catch (Exception e) {
                e.printStackTrace();
            }

            String panseur = "";
            try {
                panseur = panseurs.get(spinnerPanseur.getSelectedItemPosition()).getCodInterv();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String nominfInt = "";
            try {
                nominfInt = instrumentistes.get(spinnerInstru.getSelectedItemPosition()).getCodInterv();
            } catch (Exception e) {
                e.printStackTrace();
            }


            String id = reservation.getId();
            String code_acte_ref = "";
            try {
                // Takes the text after the first "~" of the reservation id, so "12~345" gives
                // "345". An id with no "~" throws inside the try and leaves the code "".
                code_acte_ref = id.split("~")[1];
            } catch (Exception e) {
                e.printStackTrace();
            }


            //TYpe d'anesthesie
            String typeAnes = "";
            try {
                // Maps the checked button to "L", "G" or "S"; if none of the three is checked,
                // typeAnes stays "".
                int typeAnesId = segmentedGroup.getCheckedRadioButtonId();
                switch (typeAnesId) {
                    case R.id.rdLocale:
                        typeAnes = "L";
                        break;
                    case R.id.rdGenerale:
                        typeAnes = "G";
                        break;

                    case R.id.rdSans:
                        typeAnes = "S";
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // GASSES //
            ArrayList<IntervGas> intervGasList = new ArrayList<>();
            // Only the code and quantity of each picked gas go into the payload, in pick order.
            for (int i = 0; i < gaseSelected.size(); i++) {
                IntervGas intervGas = new IntervGas();
                IntervGasPK intervGasPK = new IntervGasPK();
                intervGasPK.setCodGas(gaseSelected.get(i).getCodGas());
                intervGas.setIntervGasPK(intervGasPK);
                intervGas.setQte(gaseSelected.get(i).getQte());
                intervGasList.add(intervGas);
            }

            String bloc = acteBloc.getNumBloc();
            Interv interv = new Interv();
            IntervPK intervPK = new IntervPK();

            intervPK.setNumDoss(numDoss);
            intervPK.setNumIntv(numInter);
            intervPK.setBloc(acteBloc.getNumBloc());
            interv.setIntervPK(intervPK);
            interv.setAge(age);
            interv.setNumCIN(numcin);
            interv.setSalle(salle);
            interv.setCodMed(codMedOperateur);
            interv.setUserName(username);
            interv.setCodeExamen(codeExamen);
            interv.setMedRea(codeMedRea);
            interv.setObserv(observation);
            interv.setDiag("");
            interv.setCodOpe(code_acte_ref);
            interv.setPanier(panier);
            interv.setMotif("");
            // An empty majoration becomes "0", and any value goes through Integer.parseInt, so
            // "05" is sent as "5". A non-numeric value throws NumberFormatException, which the
            // outer catch turns into the generic error alert.
            majoration = majoration.equalsIgnoreCase("") ? "0" : majoration;
            interv.setTauxMaj("" + Integer.parseInt(majoration));
            interv.setSageF(sageFemme);
            interv.setAide2(aide);
            interv.setAide3("");
            // Remise also defaults to "0" but is sent as selected, without parsing.
            if (remise.equalsIgnoreCase("")) {
                remise = "0";
            }
            interv.setRemise(remise);
            // "forfait" maps to "1" and "acte" to "0", compared ignoring case; any other nature
            // leaves the Interv's nature unset.
            if (nature.equalsIgnoreCase("forfait")) {
                interv.setNature("1");
            }
            if (nature.equalsIgnoreCase("acte")) {
                interv.setNature("0");
            }
            interv.setEquipe(codeNature);
            interv.setNomTech(nomTechAn);
            interv.setNomInf(nominfInt);
            interv.setPenseus(panseur);
            interv.setAneLoc(typeAnes);
            interv.setkOpe(kope);
            interv.setKope2("");
            // If the nature lookup failed, codeNature is still "", so the alert is shown instead
            // of making the web call.
            if (codeNature.length() == 0) {
                Alerte.getAlerte(this, false, "Veuillez choisir la nature de l'acte !");
            } else {
                // The service replies with the string "true" on success; any other text is shown
                // to the user as the error.
                String msg = WebServiceMedecinEventsService.facturationActe(numDoss, codeExamen, code_acte_ref, bloc, remise, prestation, kope, interv, intervGasList);
                if (msg.equalsIgnoreCase("true")) {
                    Alerte.getAlerte(this,true, "Facturation effectuée avec succès");

                    // RESULT_OK with an empty intent tells the caller that the act was billed
                    // before this screen closes.
                    setResult(Activity.RESULT_OK, new Intent());
                    finish();

                } else {
                    Alerte.getAlerte(this, false, msg);
                }
                // The service reply is logged whether billing succeeded or not.
                Log.e("facturation ", msg);
            }
        } catch (NumberFormatException e) {
            Alerte.getAlerte(this, false, "Une erreur est survenue ");
            e.printStackTrace();
        }


    }

    /**
     * Collapses the section by setting its height to 0; unlike hideAnesthesie, the view stays
     * VISIBLE.
     */
    public void hideMajoration() {
        ViewGroup.LayoutParams params = linMajoration.getLayoutParams();
        params.height = 0;
        linMajoration.setLayoutParams(params);
    }

    /**
     * Same collapse as hideMajoration for the remise section; getSpinnerRemise reopens it.
     */
    public void hideRemise() {
        ViewGroup.LayoutParams params = linRemise.getLayoutParams();
        params.height = 0;
        linRemise.setLayoutParams(params);
    }
    /**
     * Opens a spinner from its button by dispatching a synthetic ACTION_UP at (0,0) to it, as if
     * the spinner itself had been tapped. A view whose id matches no case does nothing.
     */
    public void openSpinner(View view) {
        final MotionEvent touchEvent = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0);
        switch (view.getId()) {
            case R.id.btnOpenSpinnerAideOp:
                spinnerAideOp.dispatchTouchEvent(touchEvent);
                break;
            case R.id.btnOpenSpinnerAnesthesiste:
                spinnerAnesthesiste.dispatchTouchEvent(touchEvent);
                break;

            case R.id.btnOpenNatureActe:
                spinnerNatureActe.dispatchTouchEvent(touchEvent);
                break;
            case R.id.btnOpenSpinnerInstru:
                spinnerInstru.dispatchTouchEvent(touchEvent);
                break;
            case R.id.btnOpenSpinnerOperateur:
                spinnerOperateur.dispatchTouchEvent(touchEvent);
                break;
            case R.id.btnOpenSpinnerPanseur:
                spinnerPanseur.dispatchTouchEvent(touchEvent);
                break;
            case R.id.btnOpenSpinnerPompiste:
                spinnerPompiste.dispatchTouchEvent(touchEvent);
                break;
            case R.id.btnOpenSpinnerReaniamteur:
                spinnerReaniamteur.dispatchTouchEvent(touchEvent);
                break;
            case R.id.btnOpenSpinnerSageFemme:
                spinnerSageFemme.dispatchTouchEvent(touchEvent);
                break;
        }


    }


    /**
     * Setting the height back to WRAP_CONTENT restores the space that hideAnesthesie removed;
     * changing visibility alone would not.
     */
    public void showAnesthesie() {
        try {
            Log.e("showAnesthesie", "showAnesthesie");
            ViewGroup.LayoutParams params = linAnesthesie.getLayoutParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            linAnesthesie.setLayoutParams(params);
            linAnesthesie.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * INVISIBLE keeps a view's space, so the height is also set to 0 to close the gap.
     */
    public void hideAnesthesie() {
        try {
            Log.e("hideAnesthesie", "hideAnesthesie");
            ViewGroup.LayoutParams params = linAnesthesie.getLayoutParams();
            params.height = 0;
            linAnesthesie.setLayoutParams(params);
            linAnesthesie.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for confirmation before closing without billing. Because of autoDismiss(false), each
     * button callback must dismiss the dialog itself.
     */
    public void finishActivity(View view) {
        new MaterialDialog.Builder(this)
                .title("Confirmation")
                .content("Voulez-vous quitter ?")
                .positiveText("OK")
                .negativeText("Annuler")
                .autoDismiss(false)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {

                        FacturationActeActivity.this.finish();
                        dialog.dismiss();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Binds every view field; it must run after setContentView and before any other method touches
     * the fields.
     */
    public void findView() {
        txtNbrFois = (TextView) findViewById(R.id.txtNbrFois);
        txtDescrip = (TextView) findViewById(R.id.txtDesc);
        txtPanier = (TextView) findViewById(R.id.txtPanier);
        edtBloc = (EditText) findViewById(R.id.edtBloc);
        edtSalle = (EditText) findViewById(R.id.edtSalle);
        edtDate = (EditText) findViewById(R.id.edtDate);
        edtHeureDebut = (EditText) findViewById(R.id.edtHeureDebut);
        edtHeureFin = (EditText) findViewById(R.id.edtHeureFin);
        edtNature = (EditText) findViewById(R.id.edtNature);
        edtPanier = (EditText) findViewById(R.id.edtPanier);
        edtKope = (EditText) findViewById(R.id.edtKope);
        edtObservation = (EditText) findViewById(R.id.edtObservation);
        spinnerNatureActe = (SearchableSpinner) findViewById(R.id.spinnerNatureActe);
        spinnerOperateur = (SearchableSpinner) findViewById(R.id.spinnerOperateur);
        spinnerReaniamteur = (SearchableSpinner) findViewById(R.id.spinnerReaniamteur);
        spinnerAnesthesiste = (SearchableSpinner) findViewById(R.id.spinnerAnesthesiste);
        spinnerInstru = (SearchableSpinner) findViewById(R.id.spinnerInstru);
        spinnerPanseur = (SearchableSpinner) findViewById(R.id.spinnerPanseur);
        spinnerSageFemme = (SearchableSpinner) findViewById(R.id.spinnerSageFemme);
        spinnerPompiste = (SearchableSpinner) findViewById(R.id.spinnerPompiste);
        spinnerAideOp = (SearchableSpinner) findViewById(R.id.spinnerAideOp);
        spinner = (MaterialSpinner) findViewById(R.id.spinner);
        rvAnesthesie = (RecyclerView) findViewById(R.id.rvAnesthesie);
        imgPat = (CircleImageView) findViewById(R.id.imgPat);
        spinnerMajoration = (MaterialSpinner) findViewById(R.id.spinnerMajoration);
        spinnerRemise = (MaterialSpinner) findViewById(R.id.spinnerRemise);
        segmentedGroup = (SegmentedGroup) findViewById(R.id.segmentedGroup);
        linAnesthesie = (LinearLayout) findViewById(R.id.linAnesthesie);
        linMajoration = (LinearLayout) findViewById(R.id.linMajoration);
        linRemise = (LinearLayout) findViewById(R.id.linRemise);
        LLNbrFois = (LinearLayout) findViewById(R.id.LLNbrFois);
    }

    /**
     * Gives each searchable spinner its dialog title, close button and white background; it
     * depends on findView having run.
     */
    public void setupSpinner() {
        spinnerNatureActe.setTitle("Choisir Nature Acte : ");
        spinnerNatureActe.setPositiveButton("Fermer");
        spinnerNatureActe.setBackgroundColor(Color.WHITE);


        spinnerOperateur.setTitle("Choisir Opérateur : ");
        spinnerOperateur.setPositiveButton("Fermer");
        spinnerOperateur.setBackgroundColor(Color.WHITE);


        spinnerReaniamteur.setTitle("Choisir Réaniamteur : ");
        spinnerReaniamteur.setPositiveButton("Fermer");
        spinnerReaniamteur.setBackgroundColor(Color.WHITE);


        spinnerAnesthesiste.setTitle("Choisir Tech. Anesthésiste : ");
        spinnerAnesthesiste.setPositiveButton("Fermer");
        spinnerAnesthesiste.setBackgroundColor(Color.WHITE);


        spinnerInstru.setTitle("Choisir Instrumentiste : ");
        spinnerInstru.setPositiveButton("Fermer");
        spinnerInstru.setBackgroundColor(Color.WHITE);


        spinnerPanseur.setTitle("Choisir Panseur : ");
        spinnerPanseur.setPositiveButton("Fermer");
        spinnerPanseur.setBackgroundColor(Color.WHITE);


        spinnerSageFemme.setTitle("Choisir Sage Femme : ");
        spinnerSageFemme.setPositiveButton("Fermer");
        spinnerSageFemme.setBackgroundColor(Color.WHITE);


        spinnerAideOp.setTitle("Choisir Aide Opératoire : ");
        spinnerAideOp.setPositiveButton("Fermer");
        spinnerAideOp.setBackgroundColor(Color.WHITE);


        spinnerPompiste.setTitle("Choisir Inf. Pompiste : ");
        spinnerPompiste.setPositiveButton("Fermer");
        spinnerPompiste.setBackgroundColor(Color.WHITE);

    }

    /**
     * Posts a filler that loads the nature list and shows each designation. The act's nature value
     * is passed to BlocFunction.getDesNatureByCode, and the spinner moves to the label equal to
     * the returned text, ignoring case; if several labels match, the last one wins.
     */
    public void getSpinnerNature() {
        Runnable runnable = () -> {

            ArrayList<String> samples = new ArrayList<>();

            natureActes = WebServiceMedecinEventsService.ListNatureActe();
            // The placeholder is inserted before the labels are built, so its designation becomes
            // the label at position 0 and positions map one to one.
            natureActes.add(0, new NatureActe());
            for (int i = 0; i < natureActes.size(); i++) {
                samples.add(natureActes.get(i).getDesignation());
            }
            ArrayAdapter arrayAdapter = new ArrayAdapter(FacturationActeActivity.this, R.layout.spinner_item, samples);
            spinnerNatureActe.setAdapter(arrayAdapter);

            try {
                String codNature = acteBloc.getNatureActe();

                String desNatActe = BlocFunction.getDesNatureByCode(natureActes, codNature);
                for (int i = 0; i < samples.size(); i++) {

                    if (samples.get(i).equalsIgnoreCase(desNatActe)) {
                        spinnerNatureActe.setSelection(i);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        };
        mainHandler.post(runnable);
    }

    /**
     * Loads all doctors without a placeholder and preselects the one whose name equals the act's
     * surgeon name, ignoring case. The code is stored in medecinSelected, but matching uses only
     * the name.
     */
    public void getSpinneOperateur() {
        Runnable runnable = () -> {
            medecins = DossierSoinWSService.getAllMedecin();

            ArrayList<String> samples = new ArrayList<>();


            for (int i = 0; i < medecins.size(); i++) {
                samples.add(medecins.get(i).getNomMed());
            }
            ArrayAdapter arrayAdapter = new ArrayAdapter(FacturationActeActivity.this, R.layout.spinner_item, samples);
            spinnerOperateur.setAdapter(arrayAdapter);
            spinnerOperateur.clearFocus();


            try {
                medecinSelected.setCodMed(acteBloc.getCodMedChirurgie());
                medecinSelected.setNomMed(acteBloc.getNomMedChirurgie());
                for (int i = 0; i < samples.size(); i++) {

                    if (samples.get(i).equalsIgnoreCase(medecinSelected.getNomMed())) {
                        spinnerOperateur.setSelection(i);
                    }


                }


            } catch (Exception e) {
                e.printStackTrace();
            }

        };
        mainHandler.post(runnable);
    }

    /**
     * Loads the doctors offered as reanimator for the displayed date and hours, read back from the
     * EditTexts, so those must be filled first as onCreate does. The reservation's reanimator code
     * is turned into a name through BlocFunction.getNomMedecinByCode, and the matching label is
     * preselected.
     */
    public void getSpinnerReaniamteur() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {

                ArrayList<String> samples = new ArrayList<>();


                String date = edtDate.getText().toString();
                String heureDebut = edtHeureDebut.getText().toString();
                String heureFin = edtHeureFin.getText().toString();
                reanimateurs = WebServiceMedecinEventsService.GetMedecinReaBloc(date, heureDebut, heureFin);
                reanimateurs.add(0, new Medecin());

                for (int i = 0; i < reanimateurs.size(); i++) {
                    samples.add(reanimateurs.get(i).getNomMed());
                }
                ArrayAdapter arrayAdapter = new ArrayAdapter(FacturationActeActivity.this, R.layout.spinner_item, samples);
                spinnerReaniamteur.setAdapter(arrayAdapter);
                try {
                    String codeMedecinRea = reservation.getCode_Medecin_Réanimateur();

                    String nomMedecinReanim = BlocFunction.getNomMedecinByCode(reanimateurs, codeMedecinRea);
                    for (int i = 0; i < samples.size(); i++) {

                        if (samples.get(i).equalsIgnoreCase(nomMedecinReanim)) {
                            spinnerReaniamteur.setSelection(i);
                        }


                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };
        mainHandler.post(runnable);
    }

    /**
     * Loads intervenants of type "A" with a placeholder and preselects the label equal to
     * acteBloc.getNomtechAn, ignoring case; the last match wins.
     */
    public void getSpinnerAnesthesiste() {
        Runnable runnable = () -> {

            ArrayList<String> samples = new ArrayList<>();


            anesthesistes = WebServiceMedecinEventsService.intervenantbyType("A");
            anesthesistes.add(0, new Intervenants());
            for (int i = 0; i < anesthesistes.size(); i++) {
                samples.add(anesthesistes.get(i).getDesInterv());
            }
            ArrayAdapter arrayAdapter = new ArrayAdapter(FacturationActeActivity.this, R.layout.spinner_item, samples);
            spinnerAnesthesiste.setAdapter(arrayAdapter);

            try {
                String nomTechAn = acteBloc.getNomtechAn();
                for (int i = 0; i < samples.size(); i++) {

                    if (samples.get(i).equalsIgnoreCase(nomTechAn)) {
                        spinnerAnesthesiste.setSelection(i);
                    }


                }


            } catch (Exception e) {
                e.printStackTrace();
            }

        };
        mainHandler.post(runnable);
    }

    /**
     * Unlike the other fillers, this one is not posted. It fetches type "P" and fills the spinner
     * during onCreate itself, before any posted filler runs.
     */
    public void getSpinnerPenseur() {


        ArrayList<String> samples = new ArrayList<>();


        panseurs = WebServiceMedecinEventsService.intervenantbyType("P");
        panseurs.add(0, new Intervenants());
        for (int i = 0; i < panseurs.size(); i++) {
            samples.add(panseurs.get(i).getDesInterv());
        }
        ArrayAdapter arrayAdapter = new ArrayAdapter(FacturationActeActivity.this, R.layout.spinner_item, samples);
        spinnerPanseur.setAdapter(arrayAdapter);

        try {
            String nomPanseur = acteBloc.getNomPanseur();
            for (int i = 0; i < samples.size(); i++) {

                if (samples.get(i).equalsIgnoreCase(nomPanseur)) {
                    spinnerPanseur.setSelection(i);
                }


            }


        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Same pattern for type "I", preselected by acteBloc.getNominfInst.
     */
    public void getSpinnerInstrumentiste() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {

                ArrayList<String> samples = new ArrayList<>();


                instrumentistes = WebServiceMedecinEventsService.intervenantbyType("I");
                instrumentistes.add(0, new Intervenants());
                for (int i = 0; i < instrumentistes.size(); i++) {
                    samples.add(instrumentistes.get(i).getDesInterv());
                }
                ArrayAdapter arrayAdapter = new ArrayAdapter(FacturationActeActivity.this, R.layout.spinner_item, samples);
                spinnerInstru.setAdapter(arrayAdapter);

                try {
                    String nomInstru = acteBloc.getNominfInst();
                    for (int i = 0; i < samples.size(); i++) {

                        if (samples.get(i).equalsIgnoreCase(nomInstru)) {
                            spinnerInstru.setSelection(i);
                        }


                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };
        mainHandler.post(runnable);
    }

    /**
     * Same pattern for type "S", preselected by acteBloc.getNomSageFemme.
     */
    public void getSpinnerSageFemme() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {

                ArrayList<String> samples = new ArrayList<>();


                sageFemmes = WebServiceMedecinEventsService.intervenantbyType("S");
                sageFemmes.add(0, new Intervenants());
                for (int i = 0; i < sageFemmes.size(); i++) {
                    samples.add(sageFemmes.get(i).getDesInterv());
                }
                ArrayAdapter arrayAdapter = new ArrayAdapter(FacturationActeActivity.this, R.layout.spinner_item, samples);
                spinnerSageFemme.setAdapter(arrayAdapter);

                try {
                    String nomSageFemme = acteBloc.getNomSageFemme();
                    for (int i = 0; i < samples.size(); i++) {

                        if (samples.get(i).equalsIgnoreCase(nomSageFemme)) {
                            spinnerSageFemme.setSelection(i);
                        }


                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };
        mainHandler.post(runnable);
    }

    /**
     * Type "Z" list with a placeholder; no preselection from the act is done for this spinner.
     */
    public void getSpinnerPompiste() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {

                ArrayList<String> samples = new ArrayList<>();


                pompistes = WebServiceMedecinEventsService.intervenantbyType("Z");
                pompistes.add(0, new Intervenants());
                for (int i = 0; i < pompistes.size(); i++) {
                    samples.add(pompistes.get(i).getDesInterv());
                }
                ArrayAdapter arrayAdapter = new ArrayAdapter(FacturationActeActivity.this, R.layout.spinner_item, samples);
                spinnerPompiste.setAdapter(arrayAdapter);
            }
        };
        mainHandler.post(runnable);
    }

    /**
     * Loads its list from ListAide instead of by type, adds a placeholder, and preselects by
     * acteBloc.getNomaide.
     */
    public void getSpinnerAideOp() {
        Runnable runnable = () -> {

            ArrayList<String> samples = new ArrayList<>();


            aideOps = WebServiceMedecinEventsService.ListAide();
            aideOps.add(0, new Intervenants());
            for (int i = 0; i < aideOps.size(); i++) {
                samples.add(aideOps.get(i).getDesInterv());
            }
            ArrayAdapter arrayAdapter = new ArrayAdapter(FacturationActeActivity.this, R.layout.spinner_item, samples);
            spinnerAideOp.setAdapter(arrayAdapter);

            try {
                String nomaide = acteBloc.getNomaide();
                for (int i = 0; i < samples.size(); i++) {

                    if (samples.get(i).equalsIgnoreCase(nomaide)) {
                        spinnerAideOp.setSelection(i);
                    }


                }


            } catch (Exception e) {
                e.printStackTrace();
            }

        };
        mainHandler.post(runnable);
    }

    /**
     * Expands the majoration section at once, then posts the load, so the section can show before
     * its items arrive.
     */
    public void getSpinnerMajoration() {

        ViewGroup.LayoutParams params = linMajoration.getLayoutParams();
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        linMajoration.setLayoutParams(params);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {

                ArrayList<String> samples = new ArrayList<>();


                majors = WebServiceMedecinEventsService.listMajorBloc();
                // Server values ["10", "20"] become ["", "10", "20"], so index 2 is "20" both in
                // the spinner and in majors.
                majors.add(0, "");
                for (int i = 0; i < majors.size(); i++) {
                    samples.add(majors.get(i));
                }

                spinnerMajoration.setItems(samples);

            }
        };
        mainHandler.post(runnable);

    }

    /**
     * Same shape as getSpinnerMajoration, used for remise values; onCreate calls it only when the
     * earlier count is above 1.
     */
    public void getSpinnerRemise() {
        ViewGroup.LayoutParams params = linRemise.getLayoutParams();
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        linRemise.setLayoutParams(params);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {

                ArrayList<String> samples = new ArrayList<>();


                remises = WebServiceMedecinEventsService.listRemise();
                remises.add(0, "");
                for (int i = 0; i < remises.size(); i++) {
                    samples.add(remises.get(i));
                }

                spinnerRemise.setItems(samples);

            }
        };
        mainHandler.post(runnable);
    }

    /**
     * Posts a filler for the gas picker, whose labels read "code | designation". Picking any row
     * but the blank one adds that gas unless its code is already chosen, rebuilds the adapter over
     * gaseSelected, and resets the picker to the blank row.
     */
    public void getSpinnerAnesthesie() {
        Runnable runnable = () -> {

            ArrayList<String> samples = new ArrayList<>();


            // The placeholder at index 0 and the blank label added below keep spinner positions
            // aligned with this list. For example, 2 gases from the server give gases of size 3
            // and samples ["", "g1", "g2"], so position 2 maps to gases.get(2).
            gases = WebServiceMedecinEventsService.ListGas();
            gases.add(0, new Gas());
            // Starts at 1 to skip the placeholder Gas. Its label is inserted as "" below instead,
            // so the placeholder's getters are never called.
            for (int i = 1; i < gases.size(); i++) {
                samples.add(gases.get(i).getCodGas() + " | " + gases.get(i).getDesGas());
            }
            samples.add(0, "");
            spinner.setItems(samples);


            spinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
                @Override
                public void onItemSelected(MaterialSpinner view, int position, long id, String item) {
                    // Position 0 is the blank row and adds nothing.
                    if (position > 0) {

                        // The duplicate check compares gas codes ignoring case; a repeat shows an
                        // alert and leaves the list unchanged.
                        if (!findIfExit(gaseSelected, gases.get(position).getCodGas())) {
                            gaseSelected.add(gases.get(position));
                            Context context = getApplicationContext();
                            // Layout manager, animator and adapter are replaced on every pick; the
                            // new adapter is still built over the shared gaseSelected list.
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                            rvAnesthesie.setLayoutManager(linearLayoutManager);
                            rvAnesthesie.setItemAnimator(new DefaultItemAnimator());
                            // the divider is added once, a gas is added many times
                            if (rvAnesthesie.getItemDecorationCount() == 0) {
                                rvAnesthesie.addItemDecoration(new DividerItemDecoration(FacturationActeActivity.this, DividerItemDecoration.VERTICAL));
                            }
                            gasAdapter = new GasAdapter(FacturationActeActivity.this, gaseSelected, FacturationActeActivity.this);
                            rvAnesthesie.setAdapter(gasAdapter);
                            spinner.setSelectedIndex(0);
                        } else {
                            spinner.setSelectedIndex(0);
                            Alerte.getAlerte(FacturationActeActivity.this, false, "Ce code existe déja !");
                        }

                    }

                }
            });


        };
        mainHandler.post(runnable);
    }

    /**
     * Scans the list for a gas with this code, ignoring case, and stops at the first match; an
     * empty list gives false.
     */
    public Boolean findIfExit(ArrayList<Gas> gasArrayList, String cod) {
        boolean exite = false;
        for (int i = 0; i < gasArrayList.size(); i++) {
            if (gasArrayList.get(i).getCodGas().equalsIgnoreCase(cod)) {
                exite = true;
                break;
            }
        }

        return exite;
    }

}
