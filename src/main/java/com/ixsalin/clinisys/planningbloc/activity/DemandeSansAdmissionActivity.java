package com.ixsalin.clinisys.planningbloc.activity;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixsalin.clinisys.planningbloc.R;
import com.ixsalin.clinisys.planningbloc.dao.CliniqueDAO;
import com.ixsalin.clinisys.planningbloc.dao.UserDAO;
import com.ixsalin.clinisys.planningbloc.helper.Alerte;
import com.ixsalin.clinisys.planningbloc.helper.BlocFunction;
import com.ixsalin.clinisys.planningbloc.helper.DateFunction;
import com.ixsalin.clinisys.planningbloc.helper.OtherFunction;
import com.ixsalin.clinisys.planningbloc.helper.SearchableSpinner;
import com.ixsalin.clinisys.planningbloc.model.Acte;
import com.ixsalin.clinisys.planningbloc.model.Bloc;
import com.ixsalin.clinisys.planningbloc.model.Clinique;
import com.ixsalin.clinisys.planningbloc.model.ExamenComplementaire;
import com.ixsalin.clinisys.planningbloc.model.Intervenants;
import com.ixsalin.clinisys.planningbloc.model.Medecin;
import com.ixsalin.clinisys.planningbloc.model.ReservationBLOC;
import com.ixsalin.clinisys.planningbloc.model.Salle;
import com.ixsalin.clinisys.planningbloc.model.User;
import com.ixsalin.clinisys.planningbloc.webservice.BlocWS;
import com.ixsalin.clinisys.planningbloc.webservice.DossierSoinWSService;
import com.ixsalin.clinisys.planningbloc.webservice.WebServiceMedecinEventsService;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DemandeSansAdmissionActivity extends AppCompatActivity {

    String TAG = "DemandeSansAdmissionTAG";
    /**
     * The order of these lists matches the order of the labels in their spinners, so a spinner
     * position indexes straight into the list. blocs and salles start as copies of
     * ListReservationActivity's static lists, and salles and medecins each carry a blank entry at
     * index 0 that matches the empty first label.
     */
    ArrayList<Bloc> blocs = new ArrayList<>();
    ArrayList<Salle> salles = new ArrayList<>();
    ArrayList<Medecin> medecins = new ArrayList<>();
    ArrayList<Acte> actes = new ArrayList<>();
    /**
     * The three act lists are fetched by SpinnerActe and each gets a blank Acte at index 0. actes
     * is a copy of whichever one typeActeSelected picks, and it is the list the act spinner's
     * positions index into.
     */
    ArrayList<Acte> actesOperation = new ArrayList<>();
    ArrayList<Acte> actesForfitaire = new ArrayList<>();
    ArrayList<Acte> actesAutre = new ArrayList<>();
    ArrayList<Medecin> reanimateurs = new ArrayList<>();
    /**
     * These staff lists hold only what the web service returned, while their spinners carry an
     * extra blank first label. Spinner position i therefore maps to list index i - 1, which is why
     * saving looks codes up by the displayed description instead of by position.
     */
    ArrayList<Intervenants> anesthesistes = new ArrayList<>();
    ArrayList<Intervenants> aideOps = new ArrayList<>();
    ArrayList<Intervenants> instrumentistes = new ArrayList<>();
    ArrayList<Intervenants> penseurs = new ArrayList<>();
    /**
     * These are the current choices. getExtra replaces blocSelected and salleSelected with the
     * intent extras, the spinner listeners update all four, and the save methods read them.
     */
    Bloc blocSelected = new Bloc();
    Salle salleSelected = new Salle();
    Medecin medecinSelected = new Medecin();
    Acte acteSelected = new Acte();
    /**
     * Holds 0, 1 or 2 and tells getSpinnerActe which act list to show: operation, forfaitaire or
     * autre, following the three type buttons. It is set both by the type listener and directly
     * while prefilling in onCreate.
     */
    int typeActeSelected = 0;
    /**
     * Day and hour of the slot that was clicked, read from the intent. They prefill the date and
     * hour fields in demande and planification, and the admission and discharge fields in demande.
     */
    String date = "";
    String heure = "";
    /**
     * Starts as the device time and is replaced with the server date when GetFullDate succeeds. It
     * sets the minimum date of the date picker and the starting hour of the time picker.
     */
    public Calendar calendar = Calendar.getInstance();
    public String fullDate = "";
    CliniqueDAO cliniqueDAO;
    Clinique clinique = new Clinique();
    UserDAO userDAO;
    User user = new User();
    /**
     * sexe holds "M" or "F" from the sex buttons, or whatever value the edited reservation stored.
     * cote_type holds "Gauche" or "Droite" once a side button is checked.
     */
    String sexe = "";
    String cote_type = "";
    /**
     * One of "demande", "planification" or "modification", always compared without regard to case.
     * It decides which rows are shown, whether the staff spinners load, whether saved values are
     * reselected, and which save method runs.
     */
    String MODE = "";
    /**
     * Reservation passed in by the caller for planification and modification. Its values prefill
     * the form, and its exam code, id and feuille code are reused when saving.
     */
    ReservationBLOC demandeReservationBloc = new ReservationBLOC();

    //Show view
    LinearLayout linMotif;
    LinearLayout linOperateur;
    LinearLayout linDateAdmission;
    LinearLayout linDateSortie;
    LinearLayout container3, container4;


    EditText edtTel;
    EditText edtDatePrevue;
    EditText edtDateAdm;
    EditText edtDateSortie;
    EditText edtHeurePrevue;
    EditText edtHeureFin;
    EditText edtHeureAdm;
    EditText edtHeureSortie;
    EditText edtObservation;
    EditText edtDuree;
    EditText edtNomPatient;
    EditText edtprenomPatient;
    EditText edtAge;
    EditText edtMotif;
    SearchableSpinner spinnerBloc;
    SearchableSpinner spinnerSalle;
    SearchableSpinner spinnerOperateur;
    SearchableSpinner spinnerActe;
    SearchableSpinner spinnerReaniamteur;
    SearchableSpinner spinnerAnesthesiste;
    SearchableSpinner spinnerAideOp;
    SearchableSpinner spinnerInstru;
    SearchableSpinner spinnerPanseur;
    SegmentedGroup segmentedButtonTypeAction;

    RadioButton btnOperation;
    RadioButton btnForfitaire;
    RadioButton btnAutre;
    SegmentedGroup segmentedSexe;
    SegmentedGroup segmentedButtonTypeCote;
    TextView txtDescrip;
    RadioButton buttonF, buttonM;

    EditText edtDiagnostic;
    EditText edtBilan;
    EditText edtBilandem;
    EditText edtBilanAfaire;
    EditText edtBoite;
    EditText edtVoie;
    EditText edtTechnique;
    SearchableSpinner spinnerPosition, spinnerAnesthesie;
    RadioButton buttonDroite;
    RadioButton buttonGauche;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views have to be bound and the extras read before anything else in onCreate, because
        // every later step uses the fields and the MODE value that these two calls set.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demande_sans_admission);
        findView();
        getExtra();
        // The network calls run on the main thread, which may not have been relaxed yet when the
        // app is restored on this screen.
        OtherFunction.strictMode();
        // The clinic code decides whether the detail section and the phone rule apply. The user's
        // group decides whether the operator row is shown. clinique.getUrlCli(user) gives the
        // address BlocWS connects to before saving.
        cliniqueDAO = new CliniqueDAO(getBaseContext());
        userDAO = new UserDAO(getBaseContext());
        clinique = cliniqueDAO.getCliniqueActive();
        user = userDAO.getUserActive();

        //Titre du Dialog de Recherche des Spinners
        spinnerOperateur.setTitle("Choisir Opérateur : ");
        spinnerOperateur.setPositiveButton("Fermer");
        spinnerOperateur.setBackgroundColor(Color.WHITE);
        spinnerActe.setTitle("Choisir Acte : ");
        spinnerActe.setPositiveButton("Fermer");
        spinnerActe.setBackgroundColor(Color.WHITE);

        // Runs before the mode-specific setup, so the pickers opened later start from the server
        // date whenever it could be read.
        GetFullDate();

        //Initialisation du spinnerBloc et la liste des blocs
        blocs.addAll(ListReservationActivity.blocs);
        salles.addAll(ListReservationActivity.salles);
        salles.add(0, new Salle());

        // A new request starts with both start and end at the slot hour. The hour watchers are
        // attached only further down, so calculDuree does not run here and edtDuree stays empty
        // until a picker changes an hour; saving is refused while it is empty.
        if (MODE.equalsIgnoreCase("demande")) {
            txtDescrip.setText("Demande sans admission");
            BlocFunction.hideView(linMotif);
            BlocFunction.hideView(container3);
            edtDatePrevue.setText(date);
            edtHeurePrevue.setText(heure);
            edtHeureFin.setText(heure);

            edtDateAdm.setText(date);
            edtHeureAdm.setText(heure);
            edtDateSortie.setText(date);
            edtHeureSortie.setText(heure);

            // Doctor users make requests for themselves. Their operator row is hidden, and
            // createReservationBLOC replaces the operator code with the user's own doctor code.
            if (user.getGrp().equalsIgnoreCase("Medecin") || user.getNatureUserDS().equalsIgnoreCase("Médecin")) {
                BlocFunction.hideView(linOperateur);
            }
        }
        //If mode == planification or modification
        else if (MODE.equalsIgnoreCase("planification") || MODE.equalsIgnoreCase("modification")) {
            // Planification keeps the patient identity read-only and hides the admission and
            // discharge rows. Modification does the same only when the reservation already has a
            // dossier number.
            if (MODE.equalsIgnoreCase("planification")) {
                txtDescrip.setText("Planification");
                BlocFunction.hideView(linMotif);
                edtNomPatient.setEnabled(false);
                edtprenomPatient.setEnabled(false);
                edtAge.setEnabled(false);
                BlocFunction.hideView(linDateAdmission);
                BlocFunction.hideView(linDateSortie);
            } else {
                txtDescrip.setText("Modification réservation");
                if (demandeReservationBloc.getNumDoss() != null) {
                    edtNomPatient.setEnabled(false);
                    edtprenomPatient.setEnabled(false);
                    edtAge.setEnabled(false);
                    BlocFunction.hideView(linDateAdmission);
                    BlocFunction.hideView(linDateSortie);
                }
            }
            // A null value from the reservation stops the prefill at the point where it throws.
            // The catch keeps the screen open with whatever fields were already filled.
            try {
                edtNomPatient.setText(demandeReservationBloc.getNomPatient());
                edtprenomPatient.setText(demandeReservationBloc.getPrenom());
                edtTel.setText(demandeReservationBloc.getNum_tel());
                edtAge.setText(demandeReservationBloc.getAge());
                edtObservation.setText(demandeReservationBloc.getObservation());

                // The sex buttons are checked before the sex listener is attached, so sexe is
                // copied here directly. A stored value other than M or F leaves both buttons
                // unchecked and is kept as it is in sexe.
                sexe = demandeReservationBloc.getSexe();
                if (demandeReservationBloc.getSexe().equalsIgnoreCase("M")) {
                    buttonM.setChecked(true);
                    buttonF.setChecked(false);
                } else if (demandeReservationBloc.getSexe().equalsIgnoreCase("F")) {
                    buttonM.setChecked(false);
                    buttonF.setChecked(true);
                }

                edtDatePrevue.setText(DateFunction.getDisplayDate(demandeReservationBloc.getDatePropose()));
                edtHeurePrevue.setText(DateFunction.getHeure(demandeReservationBloc.getHeureDebut()));
                edtHeureFin.setText(DateFunction.getHeure(demandeReservationBloc.getHeureFin()));
                if (MODE.equalsIgnoreCase("planification")) {
                    // A request is planned on the day and at the hour of the slot it was put on.
                    edtDatePrevue.setText(date);
                    edtHeurePrevue.setText(heure);
                    edtHeureFin.setText(heure);
                }
                // Example: a start of 08:30 and an end of 10:15 give 105 minutes, shown in
                // edtDuree as "01:45". In planification both hours equal the slot hour, which
                // calculDuree treats as ending the next day, so the duration shows "24:00" on an
                // ordinary day until an hour is changed.
                calculDuree(edtHeurePrevue.getText().toString(), edtHeureFin.getText().toString());

                // The admission and discharge fields are filled even when their rows are hidden.
                // planificationReservationBLOC still reads the discharge date from edtDateSortie.
                edtDateAdm.setText(DateFunction.getDisplayDate(demandeReservationBloc.getDateHospit()));
                edtHeureAdm.setText(DateFunction.getHeure(demandeReservationBloc.getHeureHospit()));

                edtDateSortie.setText(DateFunction.getDisplayDate(demandeReservationBloc.getDateDepPrevu()));
                edtHeureSortie.setText(DateFunction.getHeure(demandeReservationBloc.getHeureDepPrevu()));


                // The type-action listener is attached further down, so checking a button here
                // does not run it: typeActeSelected is set with it, for the acte list loaded later.
                if (demandeReservationBloc.getActeBloc().getNature().equalsIgnoreCase("0")) {
                    btnOperation.setChecked(true);
                } else if (demandeReservationBloc.getActeBloc().getNature().equalsIgnoreCase("p")) {
                    btnForfitaire.setChecked(true);
                    typeActeSelected = 1;
                } else if (demandeReservationBloc.getActeBloc().getNature().equalsIgnoreCase("1")) {
                    btnAutre.setChecked(true);
                    typeActeSelected = 2;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // These spinners load synchronously here, after the date and hour fields are filled,
            // because getSpinnerReaniamteur asks for the doctors available at the planned date and
            // between the planned hours.
            getSpinnerReaniamteur();
            getSpinnerAnesthesiste();
            getSpinnerAideOp();
            getSpinnerInstrumentiste();
            getSpinnerPenseur();
        }


        //Initialiser le spinner
        getSpinnerBloc();

        //spinnerBloc
        spinnerBloc.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // blocs and the bloc spinner share their indexes. Each bloc selection reloads
                    // that bloc's rooms, and the room load starts the operator load and, after it,
                    // the act load.
                    blocSelected = blocs.get(position);
                    getSpinnerSalleOnBlocClick();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spinnerSalle.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Because salles has a blank first entry, position 0 selects an empty Salle,
                    // and saving then stops with the room alert.
                    salleSelected = salles.get(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spinnerOperateur.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // medecins gets its blank entry at index 0 in SpinnerOperateur.onPostExecute,
                    // so positions line up with the operator labels. An index that is out of range
                    // is only logged.
                    medecinSelected = medecins.get(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spinnerActe.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // actes is rebuilt by getSpinnerActe whenever the act type changes, always in
                    // the same order as the labels it gives to this spinner.
                    acteSelected = actes.get(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        segmentedSexe.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.buttonM) {
                    sexe = "M";
                    Log.d("MLog", sexe);
                } else if (i == R.id.buttonF) {
                    sexe = "F";
                    Log.d("FLog", sexe);
                }
            }
        });

        segmentedButtonTypeAction.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Switching the act type rebuilds the act spinner from the lists that SpinnerActe
                // has already fetched. Until that task finishes, those lists are still empty and
                // the act spinner shows nothing.
                try {
                    if (i == R.id.btnOperation) {
                        typeActeSelected = 0;
                    } else if (i == R.id.btnForfitaire) {
                        typeActeSelected = 1;
                    } else if (i == R.id.btnAutre) {
                        typeActeSelected = 2;
                    }
                    getSpinnerActe();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Each watcher recomputes the duration when its own hour changes, reading the other field
        // as it stands at that moment. Empty text is skipped, so clearing a field leaves the last
        // duration in place.
        edtHeureFin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() != 0) {
                    calculDuree(edtHeurePrevue.getText().toString(), s.toString());
                }
            }
        });
        edtHeurePrevue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() != 0) {
                    calculDuree(s.toString(), edtHeureFin.getText().toString());
                }
            }
        });

        // The detail section exists only for these two clinic codes. Its spinners are filled here,
        // and in modification they are filled a second time after the saved detail text fields are
        // set.
        if (clinique.getCodCli().equalsIgnoreCase("YOS01") ||
                clinique.getCodCli().equalsIgnoreCase("VIA01")) {
            BlocFunction.showView(container4);
            getSpinnerPosition();
            getSpinnerAnesthesie();
            spinnerPosition.setPositiveButton("Fermer");
            spinnerAnesthesie.setPositiveButton("Fermer");
            segmentedButtonTypeCote.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                    // Any checked id other than buttonGauche sets "Droite".
                    if (i == R.id.buttonGauche) {
                        cote_type = "Gauche";
                    } else {
                        cote_type = "Droite";
                    }
                }
            });
            if (MODE.equalsIgnoreCase("modification")) {
                edtTechnique.setText(demandeReservationBloc.getDetailBloc().getTechnique());
                edtDiagnostic.setText(demandeReservationBloc.getDetailBloc().getDiagnostic());
                edtBilan.setText(demandeReservationBloc.getDetailBloc().getBilanDispo());
                edtBilandem.setText(demandeReservationBloc.getDetailBloc().getBilanDemArecuperer());
                edtBilanAfaire.setText(demandeReservationBloc.getDetailBloc().getBilanAfaire());
                getSpinnerPosition();
                getSpinnerAnesthesie();

                try {
                    // A null saved side throws on equalsIgnoreCase, and the catch then leaves both
                    // side buttons unchecked and cote_type null.
                    cote_type = demandeReservationBloc.getDetailBloc().getCote();
                    if (cote_type.equalsIgnoreCase("Gauche")) {
                        buttonGauche.setChecked(true);
                        buttonDroite.setChecked(false);
                    } else if (cote_type.equalsIgnoreCase("Droite")) {
                        buttonGauche.setChecked(false);
                        buttonDroite.setChecked(true);
                    }
                } catch (Exception e) {
                    buttonGauche.setChecked(false);
                    buttonDroite.setChecked(false);
                    e.printStackTrace();
                }

                // These two values come from a nested object of the detail, read outside the try
                // above, so a null there is not caught by it.
                edtBoite.setText(demandeReservationBloc.getDetailBloc().getDetailVoieBoite().getBoite());
                edtVoie.setText(demandeReservationBloc.getDetailBloc().getDetailVoieBoite().getVoiedabord());
            }
        }
    }


    @Override
    public void onAttachFragment(Fragment fragment) {
        // A fragment that is already added returns early and skips the superclass handling. Any
        // other fragment goes through the normal path.
        if (fragment.isAdded()) {
            return;
        }
        super.onAttachFragment(fragment);
    }


    @Override
    public void onBackPressed() {
        // The back key goes through the same confirmation dialog as the close button. It passes
        // null, because finishActivity does not use its View.
        finishActivity(null);
    }

    public void finishActivity(View view) {
        // Takes a View so that a layout click handler can call it directly. With
        // autoDismiss(false), each button has to dismiss the dialog itself, which is why both
        // callbacks call dismiss.
        new MaterialDialog.Builder(this)
                .title("Confirmation")
                .content("Voulez-vous quitter ?")
                .positiveText("OK")
                .negativeText("Annuler")
                .autoDismiss(false)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        finish();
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

    public void getSpinnerBloc() {
        //Titre du Dialog de Recherche des Spinners
        spinnerBloc.setTitle("Choisir Bloc : ");
        spinnerBloc.setPositiveButton("Fermer");
        spinnerBloc.setBackgroundColor(Color.WHITE);

        //Enregistrement de la liste dans le Spinner
        List<String> listeDesBlocs;
        listeDesBlocs = new ArrayList<String>();
        for (int i = 0; i < blocs.size(); i++) {
            listeDesBlocs.add(blocs.get(i).getLibBloc());
        }
        ArrayAdapter<String> ad =
                new ArrayAdapter<String>(DemandeSansAdmissionActivity.this, android.R.layout.simple_spinner_dropdown_item, listeDesBlocs);
        spinnerBloc.setAdapter(ad);
        // Matches the preselected bloc by label, ignoring case. The loop does not stop at a match,
        // so with duplicate labels the last one is selected; with no match the spinner keeps its
        // default selection.
        for (int i = 0; i < listeDesBlocs.size(); i++) {
            if (listeDesBlocs.get(i).equalsIgnoreCase(blocSelected.getLibBloc())) {
                spinnerBloc.setSelection(i);
            }
        }
    }

    public void getSpinnerSalleOnBlocClick() {
        // Posting to the main looper runs the room fetch and the adapter change after the current
        // selection callback has returned, still on the main thread.
        new Handler(getMainLooper()).post(new Runnable() {
            @Override
            public void run() {

                //Titre du Dialog de Recherche des Spinners
                spinnerSalle.setTitle("Choisir Salle : ");
                spinnerSalle.setPositiveButton("Fermer");
                spinnerSalle.setBackgroundColor(Color.WHITE);

                // Replaces salles with the rooms of the selected bloc, plus the blank first entry,
                // so spinner positions keep matching the list.
                salles = WebServiceMedecinEventsService.findAllSalleByBloc(blocSelected.getCodBloc());
                salles.add(0, new Salle());
                //Enregistrement de la liste dans le Spinner
                List<String> listeDesSalles;
                listeDesSalles = new ArrayList<String>();
                for (int i = 0; i < salles.size(); i++) {
                    listeDesSalles.add(salles.get(i).getDesignation());
                }
                ArrayAdapter<String> ad =
                        new ArrayAdapter<String>(DemandeSansAdmissionActivity.this, android.R.layout.simple_spinner_dropdown_item, listeDesSalles);
                spinnerSalle.setAdapter(ad);
                // When salleSelected has a code, the room with the same designation is selected in
                // the new list. If none matches, both the selection and salleSelected are left as
                // they were. A salleSelected without a code is reset to an empty Salle.
                if (salleSelected.getCodeSalle().length() > 0) {
                    for (int i = 0; i < listeDesSalles.size(); i++) {
                        if (listeDesSalles.get(i).equalsIgnoreCase(salleSelected.getDesignation())) {
                            spinnerSalle.setSelection(i);
                        }
                    }
                }else {
                    salleSelected = new Salle();
                }
                // Operators load only after the rooms, and acts only after the operators, because
                // SpinnerOperateur starts SpinnerActe. Each bloc change therefore refreshes all
                // three.
                new SpinnerOperateur().execute();
            }

        });
    }

    public void getSpinnerPosition() {
        //Titre du Dialog de Recherche des Spinners
        spinnerPosition.setTitle("Choisir Position : ");
        spinnerPosition.setPositiveButton("Fermer");
        spinnerPosition.setBackgroundColor(Color.WHITE);

        //Enregistrement de la liste dans le Spinner
        List<String> listeDesPositions;
        listeDesPositions = new ArrayList<String>();

        // The fixed choices have a blank entry at both ends. The text of the selected entry is
        // sent as the position when saving.
        listeDesPositions.add("");
        listeDesPositions.add("Decubitus dorsal");
        listeDesPositions.add("Decubitus ventral");
        listeDesPositions.add("Decubitus lateral gauche");
        listeDesPositions.add("Decubitus lateral droit");
        listeDesPositions.add("Position gynécologique");
        listeDesPositions.add("Position genu-pectorale");
        listeDesPositions.add("French position (DD+jambes écartées)");
        listeDesPositions.add("Position demi assise avec extension de l'épaule");
        listeDesPositions.add("DD avec transaction sur table orthopédique");
        listeDesPositions.add("");

        ArrayAdapter<String> ad =
                new ArrayAdapter<String>(DemandeSansAdmissionActivity.this, android.R.layout.simple_spinner_dropdown_item, listeDesPositions);
        spinnerPosition.setAdapter(ad);
        // Each pass selects index i and, in modification, then the saved entry. So after the loop,
        // outside modification the last entry (a blank) is selected, and in modification the entry
        // that ArrayAdapter.getPosition found, which is -1 when the saved text is not in the list.
        for (int i = 0; i < listeDesPositions.size(); i++) {
            spinnerPosition.setSelection(i);
            if (MODE.equalsIgnoreCase("modification")) {
                int savedIndex = ad.getPosition(demandeReservationBloc.getDetailBloc().getPosition());
                spinnerPosition.setSelection(savedIndex);
            }
        }
    }

    public void getSpinnerAnesthesie() {
        //Titre du Dialog de Recherche des Spinners
        spinnerAnesthesie.setTitle("Choisir Anesthésie : ");
        spinnerAnesthesie.setPositiveButton("Fermer");
        spinnerAnesthesie.setBackgroundColor(Color.WHITE);

        //Enregistrement de la liste dans le Spinner
        List<String> listeDesFeuilleTypeAne;
        listeDesFeuilleTypeAne = new ArrayList<String>();

        // Works like the position list: blanks at both ends, and the selected text is what gets
        // saved.
        listeDesFeuilleTypeAne.add("");
        listeDesFeuilleTypeAne.add("Anesthésie générale");
        listeDesFeuilleTypeAne.add("Rachis anesthésie");
        listeDesFeuilleTypeAne.add("Anesthésie loco-régionale");
        listeDesFeuilleTypeAne.add("");

        ArrayAdapter<String> adTypeAn =
                new ArrayAdapter<String>(DemandeSansAdmissionActivity.this, android.R.layout.simple_spinner_dropdown_item, listeDesFeuilleTypeAne);
        spinnerAnesthesie.setAdapter(adTypeAn);
        // The same selection pattern as the position spinner: the trailing blank outside
        // modification, and the saved anesthesia text's index in modification.
        for (int i = 0; i < listeDesFeuilleTypeAne.size(); i++) {
            spinnerAnesthesie.setSelection(i);
            if (MODE.equalsIgnoreCase("modification")) {
                int savedIndex = adTypeAn.getPosition(demandeReservationBloc.getDetailBloc().getAnesthesie());
                spinnerAnesthesie.setSelection(savedIndex);
            }
        }
    }


    public void openSpinner(View view) {
        // Builds a single ACTION_UP event at (0, 0) and passes it to the spinner that matches the
        // clicked button, as if that spinner had been touched. Each button id is mapped to one
        // spinner.
        MotionEvent event = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0);
        switch (view.getId()) {
            case R.id.btnOpenSpinnerActe:
                spinnerActe.dispatchTouchEvent(event);
                break;
            case R.id.btnOpenSpinnerAideOp:
                spinnerAideOp.dispatchTouchEvent(event);
                break;
            case R.id.btnOpenSpinnerAnesthesiste:
                spinnerAnesthesiste.dispatchTouchEvent(event);
                break;
            case R.id.btnOpenSpinnerAnesthsie:
                spinnerAnesthesie.dispatchTouchEvent(event);
                break;
            case R.id.btnOpenSpinnerBloc:
                spinnerBloc.dispatchTouchEvent(event);
                break;
            case R.id.btnOpenSpinnerInstru:
                spinnerInstru.dispatchTouchEvent(event);
                break;
            case R.id.btnOpenSpinnerOperateur:
                spinnerOperateur.dispatchTouchEvent(event);
                break;
            case R.id.btnOpenSpinnerPanseur:
                spinnerPanseur.dispatchTouchEvent(event);
                break;
            case R.id.btnOpenSpinnerPosition:
                spinnerPosition.dispatchTouchEvent(event);
                break;
            case R.id.btnOpenSpinnerSalle:
                spinnerSalle.dispatchTouchEvent(event);
                break;
            default:
                break;
        }
    }

    /**
     * Loads the three act lists in the background for the current bloc. The operation and forfait
     * lists come from the same call with nature codes "O" and "p", and the other list does not
     * depend on the bloc.
     */
    private class SpinnerActe extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... voids) {
            actesOperation = WebServiceMedecinEventsService.getAllOperation(blocSelected.getCodBloc(), "O");
            Log.d("listedesacte", actesOperation.toString());
            // A blank Acte is put first in each list so that act spinner position 0 means no act,
            // and saving then stops with the act alert.
            actesOperation.add(0, new Acte());

            actesForfitaire = WebServiceMedecinEventsService.getAllOperation(blocSelected.getCodBloc(), "p");
            Log.d("actesForfitaire", actesForfitaire.toString());
            actesForfitaire.add(0, new Acte());

            actesAutre = WebServiceMedecinEventsService.getAllAutreActe();
            actesAutre.add(0, new Acte());
            return null;
        }

        @Override
        protected void onPostExecute(String s) {

            // onPostExecute runs on the main thread, so the spinner is built there once all three
            // lists are ready.
            getSpinnerActe();
        }
    }

    public void getSpinnerActe() {
        // 0 picks operation acts, 1 picks forfait acts, and any other value picks the other acts.
        // actes is cleared and refilled each time, so it always matches the labels built just
        // below.
        if (typeActeSelected == 0) {
            actes.clear();
            actes.addAll(actesOperation);
        } else if (typeActeSelected == 1) {
            actes.clear();
            actes.addAll(actesForfitaire);
        } else {
            actes.clear();
            actes.addAll(actesAutre);
        }
        List<String> listActes = new ArrayList<String>();
        for (int i = 0; i < actes.size(); i++) {
            listActes.add(actes.get(i).getLiblele());
        }
        ArrayAdapter<String> listesActes =
                new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, listActes);
        spinnerActe.setAdapter(listesActes);
        if (MODE.equalsIgnoreCase("planification") || MODE.equalsIgnoreCase("modification")) {
            // In planification and modification the reservation's act is selected again by its
            // label every time the list is rebuilt, including after a type switch. acteSelected is
            // set to that act even when no label in the current list matches.
            acteSelected = demandeReservationBloc.getActeBloc();
            for (int i = 0; i < listActes.size(); i++) {
                try {
                    if (listActes.get(i).equalsIgnoreCase(acteSelected.getLiblele())) {
                        spinnerActe.setSelection(i);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    public void getSpinnerAnesthesiste() {
        //Titre du Dialog de Recherche des Spinners
        spinnerAnesthesiste.setTitle("Choisir Anesthesiste : ");
        spinnerAnesthesiste.setPositiveButton("Fermer");
        spinnerAnesthesiste.setBackgroundColor(Color.WHITE);
        List<String> listAnesthesistes = new ArrayList<String>();
        listAnesthesistes.add("");
        // Technicians of type "A". The blank first label means none, and
        // BlocFunction.getCodeIntervByDesc turns the chosen description back into a code when
        // saving.
        anesthesistes = WebServiceMedecinEventsService.intervenantbyType("A");
        for (int i = 0; i < anesthesistes.size(); i++) {
            listAnesthesistes.add(anesthesistes.get(i).getDesInterv());
        }
        ArrayAdapter<String> listesAnesthesistes =
                new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, listAnesthesistes);
        spinnerAnesthesiste.setAdapter(listesAnesthesistes);
        try {
            if (MODE.equalsIgnoreCase("modification")) {
                // Matched by description against the label list, so index i already counts the
                // blank first label. A reservation without a technician throws, which is caught,
                // and the spinner keeps its default selection.
                String anesthesiste = demandeReservationBloc.getCodeTechnicienAnesthesiste().getDesInterv();
                for (int i = 0; i < listAnesthesistes.size(); i++) {
                    if (listAnesthesistes.get(i).equalsIgnoreCase(anesthesiste)) {
                        spinnerAnesthesiste.setSelection(i);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void getSpinnerAideOp() {
        //Titre du Dialog de Recherche des Spinners
        spinnerAideOp.setTitle("Choisir Aide Opératoire : ");
        spinnerAideOp.setPositiveButton("Fermer");
        spinnerAideOp.setBackgroundColor(Color.WHITE);
        List<String> listAideOps = new ArrayList<String>();
        listAideOps.add("");
        // Aide staff come from a separate service call, but the spinner uses the same layout with
        // a blank label first.
        aideOps = WebServiceMedecinEventsService.ListAide();
        for (int i = 0; i < aideOps.size(); i++) {
            listAideOps.add(aideOps.get(i).getDesInterv());
        }
        ArrayAdapter<String> listesAideOps =
                new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, listAideOps);
        spinnerAideOp.setAdapter(listesAideOps);
        try {
            if (MODE.equalsIgnoreCase("modification")) {
                // Unlike the other staff, the aide is matched by code against aideOps. i + 1 skips
                // the blank first label: for example, a code found at aideOps index 0 selects
                // spinner position 1.
                String codeAideOp = demandeReservationBloc.getCodeAide();
                for (int i = 0; i < aideOps.size(); i++) {
                    if (aideOps.get(i).getCodInterv().equalsIgnoreCase(codeAideOp)) {
                        spinnerAideOp.setSelection(i + 1);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getSpinnerInstrumentiste() {
        //Titre du Dialog de Recherche des Spinners
        spinnerInstru.setTitle("Choisir Instrumentiste : ");
        spinnerInstru.setPositiveButton("Fermer");
        spinnerInstru.setBackgroundColor(Color.WHITE);
        List<String> listInstrumentistes = new ArrayList<String>();
        listInstrumentistes.add("");
        // Instrumentistes are the intervenants of type "I", listed behind a blank label like the
        // other staff spinners.
        instrumentistes = WebServiceMedecinEventsService.intervenantbyType("I");
        for (int i = 0; i < instrumentistes.size(); i++) {
            listInstrumentistes.add(instrumentistes.get(i).getDesInterv());
        }
        ArrayAdapter<String> listesInstrumentistes =
                new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, listInstrumentistes);
        spinnerInstru.setAdapter(listesInstrumentistes);
        try {
            if (MODE.equalsIgnoreCase("modification")) {
                // The saved instrumentiste is matched by description. A missing one throws, which
                // is caught and leaves the default selection.
                String instrumentiste = demandeReservationBloc.getCodeInfirmierInstrumentiste().getDesInterv();
                for (int i = 0; i < listInstrumentistes.size(); i++) {
                    if (listInstrumentistes.get(i).equalsIgnoreCase(instrumentiste)) {
                        spinnerInstru.setSelection(i);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getSpinnerReaniamteur() {
        //Titre du Dialog de Recherche des Spinners
        spinnerReaniamteur.setTitle("Choisir Réaniamteur : ");
        spinnerReaniamteur.setPositiveButton("Fermer");
        spinnerReaniamteur.setBackgroundColor(Color.WHITE);
        List<String> listReaniamteurs = new ArrayList<String>();
        listReaniamteurs.add("");
        // Reads the planned date, start and end straight from the fields, so the result depends on
        // what onCreate put there before this call.
        reanimateurs = WebServiceMedecinEventsService.GetMedecinReaBloc(edtDatePrevue.getText().toString(), edtHeurePrevue.getText().toString(), edtHeureFin.getText().toString());
        for (int i = 0; i < reanimateurs.size(); i++) {
            listReaniamteurs.add(reanimateurs.get(i).getNomMed());
        }
        ArrayAdapter<String> listesReaniamteurs =
                new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, listReaniamteurs);
        spinnerReaniamteur.setAdapter(listesReaniamteurs);
        try {
            if (MODE.equalsIgnoreCase("modification")) {
                // The reservation stores only the doctor's code. BlocFunction.getNomMedecinByCode
                // converts it to a name within the fetched réanimateurs, and that name is then
                // matched against the labels.
                String reaniamteur = BlocFunction.getNomMedecinByCode(reanimateurs, demandeReservationBloc.getMedecinReanimateur().getCodMed());
                for (int i = 0; i < listReaniamteurs.size(); i++) {
                    if (listReaniamteurs.get(i).equalsIgnoreCase(reaniamteur)) {
                        spinnerReaniamteur.setSelection(i);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getSpinnerPenseur() {
        //Titre du Dialog de Recherche des Spinners
        spinnerPanseur.setTitle("Choisir Penseur : ");
        spinnerPanseur.setPositiveButton("Fermer");
        spinnerPanseur.setBackgroundColor(Color.WHITE);
        List<String> listPenseurs = new ArrayList<String>();
        listPenseurs.add("");
        // Penseurs are the intervenants of type "P". Saving maps the chosen label back to a code
        // through this list.
        penseurs = WebServiceMedecinEventsService.intervenantbyType("P");
        for (int i = 0; i < penseurs.size(); i++) {
            listPenseurs.add(penseurs.get(i).getDesInterv());
        }
        ArrayAdapter<String> listesPenseurs =
                new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, listPenseurs);
        spinnerPanseur.setAdapter(listesPenseurs);
        try {
            if (MODE.equalsIgnoreCase("modification")) {
                // The saved penseur is matched by description. A missing one throws, which is
                // caught and leaves the default selection.
                String Penseur = demandeReservationBloc.getCodePanseur().getDesInterv();
                for (int i = 0; i < listPenseurs.size(); i++) {
                    if (listPenseurs.get(i).equalsIgnoreCase(Penseur)) {
                        spinnerPanseur.setSelection(i);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setbtnSave(View view) {
        // The save methods run synchronously on the main thread. The button is therefore disabled
        // only while the chosen method runs and is re-enabled straight after, whether or not the
        // save succeeded.
        view.setEnabled(false);
        if (MODE.equalsIgnoreCase("demande")) {
            createReservationBLOC();
        }
        //If mode == planification or modification
        else if (MODE.equalsIgnoreCase("planification")) {
            planificationReservationBLOC();
        } else if (MODE.equalsIgnoreCase("modification")) {
            modificationReservationBLOC();
        }
        view.setEnabled(true);
    }

    public void modificationReservationBLOC() {
        // Builds a new ReservationBLOC from the form instead of editing demandeReservationBloc.
        // Only the exam code, the id and, for YOS01 and VIA01, the feuille code are taken from the
        // original.
        String codeBlocSelected = blocSelected.getCodBloc();
        String datePrevue = edtDatePrevue.getText().toString();
        String medecinConcerne = medecinSelected.getCodMed();
        String observation = edtObservation.getText().toString();
        String codeSalleSelected = salleSelected.getCodeSalle();
        String heurePrevue = edtHeurePrevue.getText().toString();
        String heureFin = edtHeureFin.getText().toString();
        String nomPatient = edtNomPatient.getText().toString();
        String prenomPatient = edtprenomPatient.getText().toString();
        String codeExamen = demandeReservationBloc.getCodeExamen();
        String codeFeuilleAnesthesie = demandeReservationBloc.getId();
        String codeActeBloc = acteSelected.getCode();

        ReservationBLOC demandeReservation = new ReservationBLOC();

        // Modification sets the reservation date, planification sets the proposed date, and
        // creation sets both, each from the planned date field.
        demandeReservation.setDateReservation(DateFunction.getStringToDate(datePrevue));
        demandeReservation.setHeureDebut(DateFunction.getStringToDateHeure(datePrevue, heurePrevue));
        // When BlocFunction.addDay(heurePrevue, heureFin) returns true, the end time is built on
        // the day after the planned date, using DateFunction.addDays(datePrevue, 1).
        if (BlocFunction.addDay(heurePrevue, heureFin)) {
            demandeReservation.setHeureFin(DateFunction.getStringToDateHeure(DateFunction.addDays(datePrevue, 1), heureFin));
        } else {
            demandeReservation.setHeureFin(DateFunction.getStringToDateHeure(datePrevue, heureFin));
        }
        demandeReservation.setPeriodepreoperatoire(DateFunction.getStringToDate(datePrevue));

        Medecin medecinChirurgien = new Medecin();
        medecinChirurgien.setCodMed(medecinConcerne);
        demandeReservation.setCodeMedecinChirurgien(medecinChirurgien);

        Bloc blocTemp = new Bloc();
        blocTemp.setCodBloc(codeBlocSelected);
        demandeReservation.setNumBloc(blocTemp);

        Acte acteBloc = new Acte();
        acteBloc.setCode(codeActeBloc);
        demandeReservation.setActeBloc(acteBloc);

        ExamenComplementaire examen = new ExamenComplementaire();
        examen.setCodeExamen(codeExamen);
        demandeReservation.setExam(examen);

        demandeReservation.setObservation(observation);

        // The act nature becomes a boolean that is true only for "O", compared without regard to
        // case. Every other nature is sent as false.
        if (acteSelected.getNature().equalsIgnoreCase("O")) {
            demandeReservation.setNatureActe(true);
        } else {
            demandeReservation.setNatureActe(false);
        }

        demandeReservation.setNomPatient(nomPatient);
        demandeReservation.setPrenom(prenomPatient);
        demandeReservation.setSexe(sexe);
        demandeReservation.setUserPlan(user.getUserName());
        demandeReservation.setSalle(codeSalleSelected);
        demandeReservation.setCodeExamen(codeExamen);
        demandeReservation.setCodeActe(codeActeBloc);
        demandeReservation.setEtat("V");
        demandeReservation.setValider(false);

        // codeReanimateur has no starting value, so the catch must assign it for the compiler's
        // definite-assignment rule. The other four codes start empty.
        String codeReanimateur;
        String codeAnesthesiste="";
        String codeInstrumentiste="";
        String codePanseur="";
        String codeAideOperatoire="";
        // Each lookup maps the displayed label back to a code through the list that its spinner
        // was built from, and the blank label is in none of those lists. If one lookup throws, the
        // codes found before it are kept and the later ones stay empty.
        try {
            codeAnesthesiste = BlocFunction.getCodeIntervByDesc(anesthesistes, spinnerAnesthesiste.getSelectedItem().toString());
            codeInstrumentiste = BlocFunction.getCodeIntervByDesc(instrumentistes, spinnerInstru.getSelectedItem().toString());
            codePanseur = BlocFunction.getCodeIntervByDesc(penseurs, spinnerPanseur.getSelectedItem().toString());
            codeAideOperatoire = BlocFunction.getCodeIntervByDesc(aideOps, spinnerAideOp.getSelectedItem().toString());
            codeReanimateur = BlocFunction.getCodeMedecinByDesc(reanimateurs, spinnerReaniamteur.getSelectedItem().toString());
        } catch (Exception e) {
            e.printStackTrace();
            codeReanimateur = "";
        }
        Medecin reanimateur = new Medecin();
        reanimateur.setCodMed(codeReanimateur);
        demandeReservation.setMedecinReanimateur(reanimateur);
        demandeReservation.setMedecinRea(codeReanimateur);
        Intervenants anesthesiste = new Intervenants();
        anesthesiste.setCodInterv(codeAnesthesiste);
        demandeReservation.setCodeTechnicienAnesthesiste(anesthesiste);
        Intervenants instrumentiste = new Intervenants();
        instrumentiste.setCodInterv(codeInstrumentiste);
        demandeReservation.setCodeInfirmierInstrumentiste(instrumentiste);
        Intervenants penseur = new Intervenants();
        penseur.setCodInterv(codePanseur);
        demandeReservation.setCodePanseur(penseur);
        Intervenants sageFemme = new Intervenants();
        sageFemme.setCodInterv("");
        demandeReservation.setCodeSageFemme(sageFemme);
        demandeReservation.setCodeAide(codeAideOperatoire);
        // The id is set from the original reservation, so the id read at the top of this method
        // goes back unchanged.
        demandeReservation.setId(codeFeuilleAnesthesie);
        // As in planification: BlocWS is connected to the clinic URL before the availability check.
        BlocWS.Connection(clinique.getUrlCli(user));
        // The phone number is copied before validation, so the MED01 check below only decides
        // whether the save goes ahead.
        demandeReservation.setNum_tel(edtTel.getText().toString());
        // The checks run in order and only the first failing one is shown: phone (clinic MED01
        // only), duration, room, operator, act, then operator availability. Nothing is sent until
        // all of them pass.
        if (edtTel.getText().toString().length()==0 && clinique.getCodCli().equalsIgnoreCase("MED01")){
            Alerte.getAlerte(DemandeSansAdmissionActivity.this,false,"Veuillez saisir le numéro de téléphone !");
        }else if (edtDuree.getText().toString().length()==0){
            Alerte.getAlerte(DemandeSansAdmissionActivity.this,false,"L'heure de fin doit être supérieur à l'heure de début !");
        }else if (salleSelected.getCodeSalle().length() == 0) {
            Alerte.getAlerte(DemandeSansAdmissionActivity.this, false, "Veuillez choisir une salle !");
        } else if (medecinSelected.getCodMed().length() == 0) {
            Alerte.getAlerte(DemandeSansAdmissionActivity.this, false, "Veuillez choisir un opérateur !");
        } else if (acteSelected.getCode().length() == 0) {
            Alerte.getAlerte(DemandeSansAdmissionActivity.this, false, "Veuillez choisir un acte !");
        } else if (BlocWS.VerifDispoMedecin(DateFunction.getStringToDateHeure(datePrevue, heurePrevue), demandeReservation.getHeureFin(), medecinConcerne, codeExamen).size() > 0) {
            Alerte.getAlerte(DemandeSansAdmissionActivity.this, false, "Ce médecin est non disponible pendant cette durée !");
        } else {
            // For these clinics two calls are made: the reservation update and then the detail
            // update, which is keyed by exam, act and feuille code. Both calls run whatever the
            // first one returns.
            if (clinique.getCodCli().equalsIgnoreCase("YOS01") ||
                    clinique.getCodCli().equalsIgnoreCase("VIA01")) {
                String rModifReserv = WebServiceMedecinEventsService.modificationReservationBLOC(demandeReservation, user.getUserName());
                String diagnostic, bilan, bilandem, bilanafaire, anAnswer, voie, boite, technique, cote, position, anesthesie;
                boite = edtBoite.getText().toString();
                voie = edtVoie.getText().toString();
                technique = edtTechnique.getText().toString();
                cote = cote_type;
                diagnostic = edtDiagnostic.getText().toString();
                bilan = edtBilan.getText().toString();
                bilandem = edtBilandem.getText().toString();
                bilanafaire = edtBilanAfaire.getText().toString();
                position = spinnerPosition.getSelectedItem().toString();
                anesthesie = spinnerAnesthesie.getSelectedItem().toString();
                anAnswer = WebServiceMedecinEventsService.ModifierReservationBloc(codeExamen,
                        codeActeBloc,
                        demandeReservationBloc.getCodeFeuille(),
                        technique,
                        cote,
                        bilan,
                        bilandem,
                        bilanafaire,
                        position,
                        anesthesie,
                        boite,
                        voie,
                        diagnostic
                );
                // Boolean.valueOf(String) is true only for "true" in any letter case, so a null or
                // any other reply counts as failure. The success path needs both replies to be
                // true.
                if (Boolean.valueOf(rModifReserv) && Boolean.valueOf(anAnswer)) {
                    Alerte.getAlerte(DemandeSansAdmissionActivity.this, true, "Modification effectuée avec succès !");
                    setResult(RESULT_OK, new Intent());
                    finish();
                } else {
                    Alerte.getAlerte(DemandeSansAdmissionActivity.this, false, "Modification échouée");
                }
            } else {
                String rModifReserv = WebServiceMedecinEventsService.modificationReservationBLOC(demandeReservation, user.getUserName());
                if (Boolean.valueOf(rModifReserv)) {
                    Alerte.getAlerte(DemandeSansAdmissionActivity.this, true, "Modification effectuée avec succès !");
                    setResult(RESULT_OK, new Intent());
                    finish();
                } else {
                    // Outside YOS01 and VIA01, the server's reply text itself is shown as the
                    // failure message.
                    Alerte.getAlerte(DemandeSansAdmissionActivity.this, false, rModifReserv);
                }
            }
        }
    }

    public void planificationReservationBLOC() {
        // The whole body is inside the try, so any exception is only printed and the screen stays
        // open without an alert.
        try {
            String datePrevue = edtDatePrevue.getText().toString();
            String heurePrevue = edtHeurePrevue.getText().toString();
            String heureFin = edtHeureFin.getText().toString();
            String medecinConcerne = medecinSelected.getCodMed();
            String codeBlocSelected = blocSelected.getCodBloc();
            String codeActeBloc = acteSelected.getCode();
            String codeExamen = demandeReservationBloc.getCodeExamen();
            String observation = edtObservation.getText().toString();
            String nomPatient = edtNomPatient.getText().toString();
            String prenomPatient = edtprenomPatient.getText().toString();
            String codeSalleSelected = salleSelected.getCodeSalle();

            ReservationBLOC demandeReservation = new ReservationBLOC();
            demandeReservation.setDatePropose(DateFunction.getStringToDate(datePrevue));
            demandeReservation.setHeureDebut(DateFunction.getStringToDateHeure(datePrevue, heurePrevue));
            if (BlocFunction.addDay(heurePrevue, heureFin)) {
                demandeReservation.setHeureFin(DateFunction.getStringToDateHeure(DateFunction.addDays(datePrevue, 1), heureFin));
            } else {
                demandeReservation.setHeureFin(DateFunction.getStringToDateHeure(datePrevue, heureFin));
            }
            demandeReservation.setPeriodepreoperatoire(DateFunction.getStringToDate(datePrevue));
            // The discharge row is hidden in planification, so this reads the value that onCreate
            // prefilled from the reservation.
            demandeReservation.setDateDepPrevu(DateFunction.getStringToDate(edtDateSortie.getText().toString()));


            Medecin medecinChirurgien = new Medecin();
            medecinChirurgien.setCodMed(medecinConcerne);
            demandeReservation.setCodeMedecinChirurgien(medecinChirurgien);

            Bloc blocTemp = new Bloc();
            blocTemp.setCodBloc(codeBlocSelected);
            demandeReservation.setNumBloc(blocTemp);

            Acte acteBloc = new Acte();
            acteBloc.setCode(codeActeBloc);
            demandeReservation.setActeBloc(acteBloc);

            ExamenComplementaire examen = new ExamenComplementaire();
            examen.setCodeExamen(codeExamen);
            demandeReservation.setExam(examen);

            demandeReservation.setObservation(observation);

            if (acteSelected.getNature().equalsIgnoreCase("O")) {
                demandeReservation.setNatureActe(true);
            } else {
                demandeReservation.setNatureActe(false);
            }

            demandeReservation.setNomPatient(nomPatient);
            demandeReservation.setPrenom(prenomPatient);
            demandeReservation.setSexe(sexe);
            demandeReservation.setUserPlan(user.getUserName());
            demandeReservation.setSalle(codeSalleSelected);
            demandeReservation.setCodeExamen(codeExamen);
            demandeReservation.setCodeActe(codeActeBloc);
            demandeReservation.setEtat("V");
            demandeReservation.setValider(false);

            //CodeReanimateur
            String codeReanimateur = "";
            String codeAnesthesiste ="";
            String codeInstrumentiste ="";
            String codePanseur ="";
            String codeAideOperatoire ="";
            // These lookups follow the same rules as in modification. Here every code starts
            // empty, so the catch only has to log.
            try {
                codeAnesthesiste = BlocFunction.getCodeIntervByDesc(anesthesistes, spinnerAnesthesiste.getSelectedItem().toString());
                codeInstrumentiste = BlocFunction.getCodeIntervByDesc(instrumentistes, spinnerInstru.getSelectedItem().toString());
                codePanseur = BlocFunction.getCodeIntervByDesc(penseurs, spinnerPanseur.getSelectedItem().toString());
                codeAideOperatoire = BlocFunction.getCodeIntervByDesc(aideOps, spinnerAideOp.getSelectedItem().toString());
                codeReanimateur = BlocFunction.getCodeMedecinByDesc(reanimateurs, spinnerReaniamteur.getSelectedItem().toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Planification passes the réanimateur only as a code string through setMedecinRea,
            // without building a Medecin object for it.
            demandeReservation.setMedecinRea(codeReanimateur);
            Intervenants anesthesiste = new Intervenants();
            anesthesiste.setCodInterv(codeAnesthesiste);
            demandeReservation.setCodeTechnicienAnesthesiste(anesthesiste);
            Intervenants instrumentiste = new Intervenants();
            instrumentiste.setCodInterv(codeInstrumentiste);
            demandeReservation.setCodeInfirmierInstrumentiste(instrumentiste);
            Intervenants penseur = new Intervenants();
            penseur.setCodInterv(codePanseur);
            demandeReservation.setCodePanseur(penseur);
            Intervenants sageFemme = new Intervenants();
            sageFemme.setCodInterv("");
            demandeReservation.setCodeSageFemme(sageFemme);
            demandeReservation.setCodeAide(codeAideOperatoire);

            // BlocWS is pointed at the clinic address before the availability check that comes
            // later in the validation chain.
            BlocWS.Connection(clinique.getUrlCli(user));
            demandeReservation.setNum_tel(edtTel.getText().toString());

            String duree = edtDuree.getText().toString();
            String age = edtAge.getText().toString();

            String diagnostic, bilan, bilandem, bilanafaire, voie, boite, technique, cote, position, anesthesie;

            // Only these clinics send detail values. The others send empty strings, so the list
            // keeps the same slots in every case.
            if (clinique.getCodCli().equalsIgnoreCase("YOS01") ||
                    clinique.getCodCli().equalsIgnoreCase("VIA01")) {
                boite = edtBoite.getText().toString();
                voie = edtVoie.getText().toString();
                technique = edtTechnique.getText().toString();
                cote = cote_type;
                diagnostic = edtDiagnostic.getText().toString();
                bilan = edtBilan.getText().toString();
                bilandem = edtBilandem.getText().toString();
                bilanafaire = edtBilanAfaire.getText().toString();
                position = spinnerPosition.getSelectedItem().toString();
                anesthesie = spinnerAnesthesie.getSelectedItem().toString();
            } else {
                diagnostic = "";
                bilan = "";
                bilandem = "";
                bilanafaire = "";
                boite = "";
                voie = "";
                technique = "";
                cote = "";
                position = "";
                anesthesie = "";
            }

            // The 18 values are positional. Creation fills the same slots with the admission and
            // discharge dates and hours, where planification puts the planned date twice and the
            // planned start and end hours.
            List<String> an = new ArrayList<>();
            an.add(duree);
            an.add(boite);//Boite
            an.add(age);
            // The literal "undefined" is sent as an empty string, but only here; creation and
            // modification send sexe as it is.
            if (sexe.equalsIgnoreCase("undefined")) {
                sexe = "";
            }
            an.add(sexe);
            // The planned date goes into both date slots.
            an.add(datePrevue);
            an.add(datePrevue);
            an.add(voie);//Voie
            an.add(technique);//Traitement realiser
            an.add(cote);//Cote
            an.add(diagnostic);//diagnostic
            an.add(bilan);//bilan
            an.add(bilandem);//bilan dem
            an.add(bilanafaire);//bilan a faire
            // The planned start and end hours go into the two hour slots.
            an.add(heurePrevue);
            an.add(heureFin);
            an.add(position);
            an.add(anesthesie);
            an.add("");

            // Same validation order as in modification. The list is built before this chain but is
            // sent only when every check passes.
            if (edtTel.getText().toString().length()==0 && clinique.getCodCli().equalsIgnoreCase("MED01")){
                Alerte.getAlerte(DemandeSansAdmissionActivity.this,false,"Veuillez saisir le numéro de téléphone !");
            }else if (edtDuree.getText().toString().length()==0){
                Alerte.getAlerte(DemandeSansAdmissionActivity.this,false,"L'heure de fin doit être supérieur à l'heure de début !");
            }else if (salleSelected.getCodeSalle().length() == 0) {
                Alerte.getAlerte(DemandeSansAdmissionActivity.this, false, "Veuillez choisir une salle !");
            } else if (medecinSelected.getCodMed().length() == 0) {
                Alerte.getAlerte(DemandeSansAdmissionActivity.this, false, "Veuillez choisir un opérateur !");
            }else if (acteSelected.getCode().length() == 0) {
                Alerte.getAlerte(DemandeSansAdmissionActivity.this, false, "Veuillez choisir un acte !");
            } else if (BlocWS.VerifDispoMedecin(DateFunction.getStringToDateHeure(datePrevue, heurePrevue), demandeReservation.getHeureFin(), medecinConcerne, codeExamen).size() > 0) {
                Alerte.getAlerte(DemandeSansAdmissionActivity.this, false, "Ce médecin est non disponible pendant cette durée !");
            } else {
                // The user name is passed alongside the reservation. The reply is read like in the
                // other save methods: "true" means success, and any other text is shown as the
                // error.
                String rPlanificationReserv = WebServiceMedecinEventsService.planificationReservationBLOC(demandeReservation, an, user.getUserName());
                Log.d("cyossr", an.toString());
                if (Boolean.valueOf(rPlanificationReserv)) {
                    Alerte.getAlerte(DemandeSansAdmissionActivity.this, true, "Planification effectuée avec succès !");
                    setResult(RESULT_OK, new Intent());
                    finish();
                } else {
                    Alerte.getAlerte(DemandeSansAdmissionActivity.this, false, rPlanificationReserv);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void createReservationBLOC() {
        // Every step is inside the try, so an exception while building or sending is printed and
        // the screen stays open without an alert.
        try {
            String codBloc = blocSelected.getCodBloc();
            String datePrevue = edtDatePrevue.getText().toString();
            String codMed = medecinSelected.getCodMed();
            // Doctor users are saved as their own operator whatever the spinner holds, which is
            // why their operator row is hidden in onCreate.
            if (user.getGrp().equalsIgnoreCase("Medecin") || user.getNatureUserDS().equalsIgnoreCase("Médecin")) {
                codMed = user.getCodeMedecinInfirmier();
            }
            String observation = edtObservation.getText().toString();
            String codeSalle = salleSelected.getCodeSalle();
            String heurePrevue = edtHeurePrevue.getText().toString();
            String heureFin = edtHeureFin.getText().toString();
            String nomPatient = edtNomPatient.getText().toString();
            String prenomPatient = edtprenomPatient.getText().toString();
            String codAct = acteSelected.getCode();

            String userName = user.getUserName();
            String duree = edtDuree.getText().toString();
            String age = edtAge.getText().toString();
            // Only demande shows the admission and discharge rows, and onCreate prefilled them
            // with the slot date and hour.
            String dateAdm = edtDateAdm.getText().toString();
            String heureAdm = edtHeureAdm.getText().toString();
            String heureSortie = edtHeureSortie.getText().toString();
            String dateSortie = edtDateSortie.getText().toString();

            String diagnostic, bilan, bilandem, bilanafaire, voie, boite, technique, cote, position, anesthesie;

            if (clinique.getCodCli().equalsIgnoreCase("YOS01") ||
                    clinique.getCodCli().equalsIgnoreCase("VIA01")) {
                boite = edtBoite.getText().toString();
                voie = edtVoie.getText().toString();
                technique = edtTechnique.getText().toString();
                cote = cote_type;
                diagnostic = edtDiagnostic.getText().toString();
                bilan = edtBilan.getText().toString();
                bilandem = edtBilandem.getText().toString();
                bilanafaire = edtBilanAfaire.getText().toString();
                position = spinnerPosition.getSelectedItem().toString();
                anesthesie = spinnerAnesthesie.getSelectedItem().toString();
            } else {
                diagnostic = "";
                bilan = "";
                bilandem = "";
                bilanafaire = "";
                boite = "";
                voie = "";
                technique = "";
                cote = "";
                position = "";
                anesthesie = "";

            }

            // Same 18 slots as in planification, but with the admission and discharge dates and
            // hours in slots 5, 6, 14 and 15, and sexe sent as it is.
            List<String> an = new ArrayList<>();
            an.add(duree);
            an.add(boite);//Boite
            an.add(age);
            an.add(sexe);
            an.add(dateAdm);
            an.add(dateSortie);
            an.add(voie);//Voie
            an.add(technique);//Traitement realiser
            an.add(cote);//Cote
            an.add(diagnostic);//diagnostic
            an.add(bilan);//bilan
            an.add(bilandem);//bilan dem
            an.add(bilanafaire);//bilan a faire
            an.add(heureAdm);
            an.add(heureSortie);
            an.add(position);
            an.add(anesthesie);
            an.add("");

            ReservationBLOC demandeReservation = new ReservationBLOC();

            demandeReservation.setDatePropose(DateFunction.getStringToDate(datePrevue));
            demandeReservation.setHeureDebut(DateFunction.getStringToDateHeure(datePrevue, heurePrevue));
            // The end falls on the next day when BlocFunction.addDay returns true, in the same way
            // as in the other save methods.
            if (BlocFunction.addDay(heurePrevue, heureFin)) {
                demandeReservation.setHeureFin(DateFunction.getStringToDateHeure(DateFunction.addDays(datePrevue, 1), heureFin));
            } else {
                demandeReservation.setHeureFin(DateFunction.getStringToDateHeure(datePrevue, heureFin));
            }
            demandeReservation.setDateReservation(DateFunction.getStringToDate(datePrevue));
            demandeReservation.setPeriodepreoperatoire(DateFunction.getStringToDate(datePrevue));
            demandeReservation.setDateDepPrevu(DateFunction.getStringToDate(edtDateSortie.getText().toString()));
            Medecin medecinChirurgien = new Medecin();
            medecinChirurgien.setCodMed(codMed);
            demandeReservation.setCodeMedecinChirurgien(medecinChirurgien);

            Bloc blocTemp = new Bloc();
            blocTemp.setCodBloc(codBloc);
            demandeReservation.setNumBloc(blocTemp);

            Acte acteBloc = new Acte();
            acteBloc.setCode(codAct);
            demandeReservation.setActeBloc(acteBloc);

            // No exam code is set here. The reservation carries the bloc, act, surgeon, room,
            // patient and user fields.
            demandeReservation.setObservation(observation);

            if (acteSelected.getNature().equalsIgnoreCase("O")) {
                demandeReservation.setNatureActe(true);
            } else {
                demandeReservation.setNatureActe(false);
            }

            demandeReservation.setNomPatient(nomPatient);
            demandeReservation.setPrenom(prenomPatient);
            demandeReservation.setSexe(sexe);
            demandeReservation.setUserPlan(userName);
            demandeReservation.setSalle(codeSalle);
            demandeReservation.setCodeActe(codAct);
            demandeReservation.setEtat("V");
            demandeReservation.setNum_tel(edtTel.getText().toString());

            // The operator check uses codMed, so doctor users pass with their own code. This chain
            // has no availability query and ends at the act check.
            if (edtTel.getText().toString().length()==0 && clinique.getCodCli().equalsIgnoreCase("MED01")){
                Alerte.getAlerte(DemandeSansAdmissionActivity.this,false,"Veuillez saisir le numéro de téléphone !");
            }else if (edtDuree.getText().toString().length()==0){
                Alerte.getAlerte(DemandeSansAdmissionActivity.this,false,"L'heure de fin doit être supérieur à l'heure de début !");
            }else if (salleSelected.getCodeSalle().length() == 0) {
                Alerte.getAlerte(DemandeSansAdmissionActivity.this, false, "Veuillez choisir une salle !");
            } else if (codMed.length() == 0) {
                Alerte.getAlerte(DemandeSansAdmissionActivity.this, false, "Veuillez choisir un opérateur !");
            } else if (acteSelected.getCode().length() == 0) {
                Alerte.getAlerte(DemandeSansAdmissionActivity.this, false, "Veuillez choisir un acte !");
            } else {
                // The reply is read as in the other save methods: "true" means success, and
                // anything else is shown as the error.
                String rCreaReserv = WebServiceMedecinEventsService.createReservationBLOC(demandeReservation, an);
                if (Boolean.valueOf(rCreaReserv)) {
                    Alerte.getAlerte(DemandeSansAdmissionActivity.this, true, "Demande effectuée avec succès !");
                    setResult(RESULT_OK, new Intent());
                    finish();
                } else {
                    Alerte.getAlerte(DemandeSansAdmissionActivity.this, false, rCreaReserv);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Kept as fields so each picker call replaces the previous instance. Both pickers are shown
     * through getFragmentManager.
     */
    DatePickerDialog datePickerDialog;
    TimePickerDialog heurePickerDialog;

    //Date du serveur
    public void GetFullDate() {
        // The date comes from DossierSoinWSService and is turned into a Calendar by DateFunction.
        // On failure calendar stays as the device time and fullDate keeps its previous value.
        try {
            fullDate = DossierSoinWSService.GetFullDate();
            calendar = DateFunction.getDateCalender(fullDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setupDate(View viewClicked) {
        // The picker opens on the current day of calendar. viewClicked tells the callback which
        // date field gets the result.
        datePickerDialog = DatePickerDialog.newInstance(
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                        Calendar dateChoisie = Calendar.getInstance();
                        // monthOfYear uses the same 0-based months as Calendar.MONTH, which is
                        // also what the dialog was opened with, so it goes into set unchanged.
                        dateChoisie.set(year, monthOfYear, dayOfMonth);
                        String date = DateFunction.getDisplayDate(dateChoisie.getTimeInMillis());
                        // Each field can be opened from its button or from the text field itself,
                        // so both ids map to the same field.
                        switch (viewClicked.getId()) {
                            case R.id.btnDatePrevue:
                            case R.id.edtDatePrevue:
                                edtDatePrevue.setText(date);
                                break;
                            case R.id.btnDateAdm:
                            case R.id.edtDateAdm:
                                edtDateAdm.setText(date);
                                break;
                            case R.id.btnDateSortie:
                            case R.id.edtDateSortie:
                                edtDateSortie.setText(date);
                                break;
                            default:
                                break;
                        }
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)
        );
        datePickerDialog.setThemeDark(false);
        datePickerDialog.showYearPickerFirst(false);
        // Days before the server date cannot be picked.
        datePickerDialog.setMinDate(calendar);
        datePickerDialog.setAccentColor(Color.parseColor("#2770B0"));
        datePickerDialog.setTitle("Choisir Date");
        datePickerDialog.show(getFragmentManager(), "DatePickerDialog");
    }

    public void setupHeure(View viewClicked) {
        // The picker opens at the current hour of calendar with 0 minutes, in 24-hour mode.
        heurePickerDialog = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
                // The time is zero-padded to HH:mm. Example: hour 9 and minute 5 give "09:05", the
                // format that calculDuree splits on the colon.
                String heure = String.format("%02d", hourOfDay) + ":" + String.format("%02d", minute);
                switch (viewClicked.getId()) {
                    case R.id.btnHeurePrevue:
                    case R.id.edtHeurePrevue:
                        // Writing a start or end hour fires its text watcher, which recomputes
                        // edtDuree right away.
                        edtHeurePrevue.setText(heure);
                        break;
                    case R.id.btnHeureFin:
                    case R.id.edtHeureFin:
                        edtHeureFin.setText(heure);
                        break;
                    case R.id.btnHeureAdm:
                    case R.id.edtHeureAdm:
                        edtHeureAdm.setText(heure);
                        break;
                    case R.id.btnHeureSortie:
                    case R.id.edtHeureSortie:
                        edtHeureSortie.setText(heure);
                        break;
                    default:
                        break;
                }
            }
        }, calendar.get(Calendar.HOUR_OF_DAY), 0, true);
        heurePickerDialog.setThemeDark(false);
        heurePickerDialog.setAccentColor(Color.parseColor("#2770B0"));
        heurePickerDialog.setTitle("Choisir Heure");
        // The same tag string is used for this picker as for the date picker.
        heurePickerDialog.show(getFragmentManager(), "DatePickerDialog");
    }


    /**
     * Converts both HH:mm strings to minutes since midnight and writes the gap to edtDuree as
     * HH:mm. An end that is not after the start is taken to fall on the next day.
     */
    public void calculDuree(String heureDebut, String heureFin) {
        try {
            String[] elementsHeureDebut = heureDebut.split(":");
            String[] elementsHeureFin = heureFin.split(":");

            int totalMinutesHeureDebut = 0;
            int totalMinutesHeureFin = 0;

            totalMinutesHeureDebut += Integer.valueOf(elementsHeureDebut[0]) * 60;
            totalMinutesHeureDebut += Integer.valueOf(elementsHeureDebut[1]);

            totalMinutesHeureFin += Integer.valueOf(elementsHeureFin[0]) * 60;
            totalMinutesHeureFin += Integer.valueOf(elementsHeureFin[1]);

            // Same-day case. Example: 08:30 is 510 and 10:15 is 615; the gap of 105 minutes is 1
            // hour and 45 minutes, shown as "01:45".
            if (totalMinutesHeureFin > totalMinutesHeureDebut) {
                int diffInMinutes = totalMinutesHeureFin - totalMinutesHeureDebut;
                int hours = diffInMinutes / 60;
                int minutes = diffInMinutes % 60;
                edtDuree.setText(String.format("%02d", hours) + ":" + String.format("%02d", minutes));
            } else {
                // When the end is not after the start, both times are built on Calendars with the
                // end one day later and then subtracted. Example: 22:00 to 01:30 gives 210
                // minutes, "03:30". Equal times give 1440 minutes, "24:00", on an ordinary day.
                Calendar calendarDebut = Calendar.getInstance();
                calendarDebut.set(Calendar.HOUR_OF_DAY, Integer.valueOf(elementsHeureDebut[0]));
                calendarDebut.set(Calendar.MINUTE, Integer.valueOf(elementsHeureDebut[1]));
                calendarDebut.set(Calendar.SECOND, 00);

                Calendar calendarFin = (Calendar) calendarDebut.clone();
                calendarFin.add(Calendar.DATE, 1);
                calendarFin.set(Calendar.HOUR_OF_DAY, Integer.valueOf(elementsHeureFin[0]));
                calendarFin.set(Calendar.MINUTE, Integer.valueOf(elementsHeureFin[1]));
                calendarFin.set(Calendar.SECOND, 00);
                // The millisecond difference is divided by 60000 to get whole minutes. The hours
                // are not capped at 24, because only equal times reach that value.
                int diffInMinutes = (int) ((calendarFin.getTimeInMillis() - calendarDebut.getTimeInMillis()) / (1000 * 60));
                int hours = diffInMinutes / 60;
                int minutes = diffInMinutes % 60;
                edtDuree.setText(String.format("%02d", hours) + ":" + String.format("%02d", minutes));
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    public void getExtra() {
        // The bloc, room, slot date and hour, mode and reservation all come from the launching
        // intent. Every later MODE.equalsIgnoreCase call dereferences MODE, so the intent has to
        // carry a mode.
        blocSelected = (Bloc) getIntent().getSerializableExtra("Bloc");
        salleSelected = (Salle) getIntent().getSerializableExtra("Salle");
        date = getIntent().getStringExtra("date");
        heure = getIntent().getStringExtra("heure");
        //Mode de la page
        MODE = getIntent().getStringExtra("mode");
        //Demande Reservation Bloc, utilisée lors de la modification et planification
        demandeReservationBloc = (ReservationBLOC) getIntent().getSerializableExtra("ReservationBLOC");
    }

    public void findView() {
        // Has to run after setContentView, because each lookup searches the layout set there. Any
        // id missing from that layout leaves its field null.
        buttonF = (RadioButton) findViewById(R.id.buttonF);
        buttonM = (RadioButton) findViewById(R.id.buttonM);
        edtTel = (EditText) findViewById(R.id.edtTel);
        edtDatePrevue = (EditText) findViewById(R.id.edtDatePrevue);
        edtDateAdm = (EditText) findViewById(R.id.edtDateAdm);
        edtDateSortie = (EditText) findViewById(R.id.edtDateSortie);
        edtHeurePrevue = (EditText) findViewById(R.id.edtHeurePrevue);
        edtHeureFin = (EditText) findViewById(R.id.edtHeureFin);
        edtHeureAdm = (EditText) findViewById(R.id.edtHeureAdm);
        edtHeureSortie = (EditText) findViewById(R.id.edtHeureSortie);
        edtObservation = (EditText) findViewById(R.id.edtObservation);
        edtDuree = (EditText) findViewById(R.id.edtDuree);
        edtNomPatient = (EditText) findViewById(R.id.edtNomPatient);
        edtprenomPatient = (EditText) findViewById(R.id.edtprenomPatient);
        edtAge = (EditText) findViewById(R.id.edtAge);
        txtDescrip = (TextView) findViewById(R.id.txtDescrip);
        edtMotif = (EditText) findViewById(R.id.edtMotif);
        spinnerBloc = (SearchableSpinner) findViewById(R.id.spinnerBloc);
        spinnerSalle = (SearchableSpinner) findViewById(R.id.spinnerSalle);
        spinnerOperateur = (SearchableSpinner) findViewById(R.id.spinnerOperateur);
        spinnerActe = (SearchableSpinner) findViewById(R.id.spinnerActe);
        spinnerReaniamteur = (SearchableSpinner) findViewById(R.id.spinnerReaniamteur);
        spinnerAnesthesiste = (SearchableSpinner) findViewById(R.id.spinnerAnesthesiste);
        spinnerAideOp = (SearchableSpinner) findViewById(R.id.spinnerAideOp);
        spinnerInstru = (SearchableSpinner) findViewById(R.id.spinnerInstru);
        spinnerPanseur = (SearchableSpinner) findViewById(R.id.spinnerPanseur);
        segmentedButtonTypeAction = (SegmentedGroup) findViewById(R.id.segmentedButtonTypeAction);
        segmentedSexe = (SegmentedGroup) findViewById(R.id.segmentedSexe);
        container3 = (LinearLayout) findViewById(R.id.container3);
        linMotif = (LinearLayout) findViewById(R.id.linMotif);
        linOperateur = (LinearLayout) findViewById(R.id.linOperateur);

        edtBoite = (EditText) findViewById(R.id.edtBoite);
        edtVoie = (EditText) findViewById(R.id.edtVoie);
        edtTechnique = (EditText) findViewById(R.id.edtTechnique);
        edtDiagnostic = (EditText) findViewById(R.id.edtDiagnostic);
        edtBilan = (EditText) findViewById(R.id.edtBilan);
        edtBilandem = (EditText) findViewById(R.id.edtBilandem);
        edtBilanAfaire = (EditText) findViewById(R.id.edtBilanAfaire);
        spinnerPosition = (SearchableSpinner) findViewById(R.id.spinnerPosition);
        spinnerAnesthesie = (SearchableSpinner) findViewById(R.id.spinnerAnesthesie);
        segmentedButtonTypeCote = (SegmentedGroup) findViewById(R.id.segmentedButtonTypeCote);
        container4 = (LinearLayout) findViewById(R.id.container4);
        buttonGauche = (RadioButton) findViewById(R.id.buttonGauche);
        buttonDroite = (RadioButton) findViewById(R.id.buttonDroite);

        btnAutre = (RadioButton) findViewById(R.id.btnAutre);
        btnForfitaire = (RadioButton) findViewById(R.id.btnForfitaire);
        btnOperation = (RadioButton) findViewById(R.id.btnOperation);


        linDateAdmission = (LinearLayout) findViewById(R.id.linDateAdmission);
        linDateSortie = (LinearLayout) findViewById(R.id.linDateSortie);
    }

    /**
     * Loads every doctor as a possible operator, not only those of the selected bloc, then builds
     * the operator spinner and starts SpinnerActe.
     */
    private class SpinnerOperateur extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... voids) {
            // The list is fetched in the background and only assigned here. The blank entry is
            // added later on the main thread.
            medecins = DossierSoinWSService.getAllMedecin();
            return null;
        }

        @Override
        protected void onPostExecute(String s) {

            // The blank Medecin at index 0 matches the empty first label, so choosing it makes
            // saving stop with the operator alert.
            medecins.add(0, new Medecin());
            spinnerOperateur.setTitle("Choisir Opérateur : ");
            spinnerOperateur.setPositiveButton("Fermer");
            spinnerOperateur.setBackgroundColor(Color.WHITE);

            //Enregistrement de la liste dans le Spinner
            List<String> listeDesMedecins;
            listeDesMedecins = new ArrayList<String>();
            for (int i = 0; i < medecins.size(); i++) {
                listeDesMedecins.add(medecins.get(i).getNomMed());
            }
            ArrayAdapter<String> ad =
                    new ArrayAdapter<String>(DemandeSansAdmissionActivity.this, android.R.layout.simple_spinner_dropdown_item, listeDesMedecins);
            spinnerOperateur.setAdapter(ad);
            spinnerOperateur.clearFocus();
            if (MODE.equalsIgnoreCase("planification") || MODE.equalsIgnoreCase("modification")) {
                // In planification and modification the reservation's surgeon becomes
                // medecinSelected and is selected by name. medecinSelected keeps that surgeon even
                // when no label matches.
                medecinSelected = demandeReservationBloc.getCodeMedecinChirurgien();
                for (int i = 0; i < listeDesMedecins.size(); i++) {
                    try {
                        if (listeDesMedecins.get(i).equalsIgnoreCase(medecinSelected.getNomMed())) {
                            spinnerOperateur.setSelection(i);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }


            // Acts load only after the operator list is in place, completing the chain that each
            // bloc selection starts.
            new SpinnerActe().execute();
        }
    }
}
