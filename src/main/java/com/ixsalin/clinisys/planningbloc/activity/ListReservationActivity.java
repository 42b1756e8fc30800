/*
 * Runs a one-day planning screen for a bloc: an hour column (rvHeure), a salle header (rvSalle),
 * per-salle reservation columns (rvEvent), a blank grid (rvEventGrid), a panel of pending
 * reservation demands and a drag layer for dropping a demand onto a salle and hour. onCreate loads
 * the active clinique and user, checks the server authentication and access rights, then loads the
 * server date, the user's blocs and the selected bloc's salles. The spinner's selection then loads
 * the day's reservations, which getListReservationBloc sorts into salles and
 * addActeBySalleAndHeure turns into gap, event and filler blocks. The salle list and
 * numberOfColumns must be loaded before the grids and reservations are built, and initialDate is a
 * shared time cursor reset for each salle. The three vertical lists stay aligned through one
 * shared scroll listener, while Config.ZOOM and Config.CURRENT_HOUR set the pixel offsets used for
 * scrolling and dropping.
 */
package com.ixsalin.clinisys.planningbloc.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixsalin.clinisys.planningbloc.R;
import com.ixsalin.clinisys.planningbloc.adapter.BlocAdapter;
import com.ixsalin.clinisys.planningbloc.adapter.EventBlankAdapter;
import com.ixsalin.clinisys.planningbloc.adapter.HeureAdapter;
import com.ixsalin.clinisys.planningbloc.adapter.ReservationBlocAdapter;
import com.ixsalin.clinisys.planningbloc.adapter.SalleAdapter;
import com.ixsalin.clinisys.planningbloc.adapter.SalleReservationAdapter;
import com.ixsalin.clinisys.planningbloc.authenticator.AuthenticatorFunction;
import com.ixsalin.clinisys.planningbloc.dao.CliniqueDAO;
import com.ixsalin.clinisys.planningbloc.dao.UserDAO;
import com.ixsalin.clinisys.planningbloc.helper.Alerte;
import com.ixsalin.clinisys.planningbloc.helper.BlocFunction;
import com.ixsalin.clinisys.planningbloc.helper.DateFunction;
import com.ixsalin.clinisys.planningbloc.helper.MessageLog;
import com.ixsalin.clinisys.planningbloc.helper.OtherFunction;
import com.ixsalin.clinisys.planningbloc.helper.PlanningFunction;
import com.ixsalin.clinisys.planningbloc.helper.RearrangeableLayout;
import com.ixsalin.clinisys.planningbloc.helper.RecyclerViewPositionHelper;
import com.ixsalin.clinisys.planningbloc.model.Acces;
import com.ixsalin.clinisys.planningbloc.model.Authentification;
import com.ixsalin.clinisys.planningbloc.model.Bloc;
import com.ixsalin.clinisys.planningbloc.model.Clinique;
import com.ixsalin.clinisys.planningbloc.model.Reservation;
import com.ixsalin.clinisys.planningbloc.model.ReservationBLOC;
import com.ixsalin.clinisys.planningbloc.model.Salle;
import com.ixsalin.clinisys.planningbloc.model.User;
import com.ixsalin.clinisys.planningbloc.param.AccessControl;
import com.ixsalin.clinisys.planningbloc.param.Config;
import com.ixsalin.clinisys.planningbloc.webservice.DossierSoinWSService;
import com.ixsalin.clinisys.planningbloc.webservice.WebServiceMedecinEventsService;
import com.github.clans.fab.FloatingActionMenu;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.ProfileDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IProfile;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class ListReservationActivity extends AppCompatActivity {

    /**
     * Static, so these lists and the selected bloc are reachable without an instance and outlive
     * it; getListBloc clears and refills blocs in place, while getListSalle replaces the salles
     * reference.
     */
    public static ArrayList<Bloc> blocs = new ArrayList<>();
    /**
     * Code of this bloc drives every server query for salles, reservations and demands; it is set
     * by getListBloc's default match and again by each spinner selection.
     */
    public static Bloc blocSelected = new Bloc();
    /**
     * One entry per column of the grids, in server order; each Salle also carries the laid-out
     * reservation blocks built by getListReservationBloc.
     */
    public static ArrayList<Salle> salles = new ArrayList<>();

    /**
     * Adapter of the blank background grid, rebuilt by setupGrid whenever the salle count or zoom
     * changes.
     */
    public EventBlankAdapter eventAdapterGrid;
    public RecyclerView rvHeure, rvSalle, rvEvent, rvEventGrid, rvDemande;
    public LinearLayout linearLayoutContainer, linListDemande;
    RearrangeableLayout.LayoutParams paramlinearLayoutContainer;
    public RearrangeableLayout rearrangeable_layout;
    ViewGroup.LayoutParams paramrearrangeable_layout;
    public int windowwidth, windowheight;
    /**
     * Number of salles in the selected bloc, used as the span count of every grid and as the
     * divisor when mapping a drop position to a salle.
     */
    public int numberOfColumns = 0;
    public TextView txtTitleEtage, txtTitleTypeDemande, txtTitleDemande, txtTitleFilter, txtDate, txtDatePropDrag, txtNumDossDrag, txtChirurgienDrag;
    DatePickerDialog datePickerDialog;
    FloatingActionMenu floatingActionMenu;
    View btnListeDemandesReservation;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Set only in onScrollStateChanged and read in onScrolled, so only the list the finger moved
     * forwards its scroll to the other two.
     */
    int draggingView = 0;
    Drawer drawer;
    /**
     * Hour of the server date-time from GetFullDate; startDemandeSansAdmissionActivity proposes
     * the following hour.
     */
    int heure = 0;
    /**
     * Menu rights from getAccessMenuByUser; the form rights in accesControl only decide whether
     * the demand list title and button are shown.
     */
    public ArrayList<Acces> acces = new ArrayList<>();
    public ArrayList<Acces> accesControl = new ArrayList<>();
    public Clinique clinique = new Clinique();
    public User user = new User();
    /**
     * Raw server date-time string; the start methods parse it again to compare the chosen slot
     * with the server's current date.
     */
    public String fullDate = "";
    ArrayList<Reservation> reservations = new ArrayList<>();
    /**
     * Selected day; setupDate changes its year, month and day but keeps its time of day, and all
     * day bounds are cloned from it.
     */
    public Calendar calendar = Calendar.getInstance();
    /**
     * Moving cursor used by addActeBySalleAndHeure: midnight of the day before the first
     * reservation of a salle, then the end of each laid-out reservation.
     */
    public Calendar initialDate = new GregorianCalendar();
    /**
     * End of the selected day, used when a reservation runs past midnight.
     */
    public Calendar lastDate = Calendar.getInstance();
    GridLayoutManager gridLayoutManagerEvent;
    /**
     * Server "codebloc" value that getListBloc matches against bloc codes to pick the default
     * bloc.
     */
    String codeBlocDefault = "";
    /**
     * Tracks whether the demand panel is open; afficherFloat sets it and onActivityResult clears
     * it.
     */
    public Boolean listDemandeISVISIBLE = false;
    public ArrayList<ReservationBLOC> listDemandeReservationBloc = new ArrayList<>();
    /**
     * Index in listDemandeReservationBloc of the demand being dragged, or -1 when none;
     * afficherFloat and onActivityResult reset it to -1.
     */
    public int demandeReservationBlocSelected = -1;
    UserDAO userDAO;
    SalleAdapter salleAdapter;
    Spinner etageSpinner;
    BlocAdapter blocAdapter;
    String typeDemandeSelected = "C";// C clinique, M medecin
    SalleReservationAdapter salleReservationAdapter;
    CliniqueDAO cliniqueDAO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_reservation);
        setupView();

        // Bounds the first day to 00:00:00.000 and 23:59:59 with 59 ms; the same bounds are
        // rebuilt from calendar when a bloc or date is picked.
        initialDate.set(Calendar.HOUR_OF_DAY, 0);
        initialDate.set(Calendar.MINUTE, 0);
        initialDate.set(Calendar.SECOND, 0);
        initialDate.set(Calendar.MILLISECOND, 0);
        lastDate.set(Calendar.HOUR_OF_DAY, 23);
        lastDate.set(Calendar.MINUTE, 59);
        lastDate.set(Calendar.SECOND, 59);
        lastDate.set(Calendar.MILLISECOND, 59);
        OtherFunction.strictMode();
        cliniqueDAO = new CliniqueDAO(getBaseContext());
        userDAO = new UserDAO(getBaseContext());

        // Clinique and user must be loaded before getMenuDrawer, which shows the user name and
        // clinique name in the header.
        clinique = cliniqueDAO.getCliniqueActive();
        user = userDAO.getUserActive();
        //set user Avatar and Drawer menu
        getMenuDrawer(savedInstanceState);
        // The screen size is kept in windowwidth and windowheight.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        windowwidth = size.x;
        windowheight = size.y;
        // Runs before any Connection call so the URL from clinique.getUrlCli(user) is built from
        // the user whose local flag configuration has just refreshed.
        configuration();
        DossierSoinWSService.Connection(clinique.getUrlCli(user));

        // Checks the stored credentials against the server; an actif value of "-1" removes every
        // stored user and closes the screen.
        Authentification authentification = DossierSoinWSService.GetAuthentification(user.getUserName(), user.getPassWord());
        Log.d("authentificationSurv", authentification.toString());
        if (authentification.getActif().equalsIgnoreCase("-1")) {
            Alerte.getAlerte(ListReservationActivity.this, false, "Vous n'êtes pas autorisé à accéder à cette application");
            userDAO.deleteAllUser();
            finish();
        }
        DossierSoinWSService.Connection(clinique.getUrlCli(user));
        WebServiceMedecinEventsService.Connection(clinique.getUrlCli(user));
        // Menu rights decide planning access below; they are also checked again before each
        // reload, demand list and new demand.
        acces = DossierSoinWSService.getAccessMenuByUser(user.getUserName());
        // Planning access is granted by the PLANNING_BLOC menu right, or to a user whose group is
        // "Medecin" or whose nature is "Médecin", compared ignoring case; setupDate and
        // getListReservationBloc repeat this same test.
        if (BlocFunction.haveAccessByControl(acces, AccessControl.PLANNING_BLOC) || user.getGrp().equalsIgnoreCase("Medecin") || user.getNatureUserDS().equalsIgnoreCase("Médecin")) {
            accesControl = DossierSoinWSService.getAccessFormByUser(user.getUserName());
            if (!BlocFunction.haveAccessByControl(accesControl, AccessControl.PLANNING_MODIFIER))
            {
                txtTitleDemande.setVisibility(View.INVISIBLE);
                btnListeDemandesReservation.setVisibility(View.INVISIBLE);
            }
            // Read before getListBloc, which uses it to choose the default bloc.
            codeBlocDefault = DossierSoinWSService.findByCode("codebloc");
            // Sets calendar to the server date first, since the hours, grid and later reservation
            // queries all start from it.
            GetFullDate();
            getListHeure();
            // getListBloc sets blocSelected, and getListSalle queries the salles of that bloc, so
            // this order is required.
            getListBloc();

            getListSalle();
            // Needs numberOfColumns from getListSalle so the blank grid gets one column per salle.
            setupGrid();

            // The same listener instance is shared by all three lists so it can tell which list
            // the finger is driving.
            rvHeure.addOnScrollListener(scrollListener);
            rvEvent.addOnScrollListener(scrollListener);
            rvEventGrid.addOnScrollListener(scrollListener);
            rvEvent.setOnTouchListener((v1, event) -> {
                floatingActionMenu.close(true);
                return false;
            });
            // Spinner callback; positions index blocAdapter, which wraps the static blocs list.
            etageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, final int i, long l) {
                    try {
                        // Posts the reload to the main looper so it runs on the next loop pass
                        // instead of inside the spinner's selection callback.
                        final Handler handler = new Handler(ListReservationActivity.this.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // do stuff with the UI thread
                                if (blocs.size() > 0) {
                                    // The empty-list check above keeps getItem from being called
                                    // when the user has no bloc.
                                    blocSelected = blocAdapter.getItem(i);
                                    txtTitleEtage.setText(OtherFunction.fromHtml("<small>" + blocSelected.getLibBloc() + "</small>"));
                                    // Rebuilds the day bounds from calendar, since
                                    // addActeBySalleAndHeure leaves initialDate at the end of the
                                    // last reservation it laid out.
                                    initialDate = (Calendar) calendar.clone();
                                    lastDate = (Calendar) calendar.clone();
                                    initialDate.set(Calendar.HOUR_OF_DAY, 0);
                                    initialDate.set(Calendar.MINUTE, 0);
                                    initialDate.set(Calendar.SECOND, 0);
                                    initialDate.set(Calendar.MILLISECOND, 0);
                                    lastDate.set(Calendar.HOUR_OF_DAY, 23);
                                    lastDate.set(Calendar.MINUTE, 59);
                                    lastDate.set(Calendar.SECOND, 59);
                                    lastDate.set(Calendar.MILLISECOND, 59);
                                    getListHeure();
                                    getListSalle();
                                    setupGrid();
                                    // Reloads the reservations for the selected date; onCreate
                                    // itself only prepares hours, salles and the blank grid, so
                                    // the first reservation load comes through this listener.
                                    getListReservationBloc(DateFunction.getDate(calendar.getTimeInMillis()));
                                }
                            }
                        });
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
            // Returns false so touches still reach the reservation list's own handling and it can
            // be scrolled by finger.
            rvEvent.setOnTouchListener((view, motionEvent) -> false);
            // Consumes every touch on the hour column so its own touch handling does not run; it
            // moves through the scrollBy calls made by the scroll listener.
            rvHeure.setOnTouchListener((view, motionEvent) -> true);

            // The user must pull 300 px before a refresh starts; the refresh reloads reservations
            // and getListReservationBloc stops the indicator.
            swipeRefreshLayout.setDistanceToTriggerSync(300);
            swipeRefreshLayout.setOnRefreshListener(() -> {
                    getListReservationBloc(DateFunction.getDate(calendar.getTimeInMillis()));
            });
            rearrangeable_layout.setChildPositionListener(new RearrangeableLayout.ChildPositionListener() {
                @Override
                public void onChildMoved(View child, Rect from, Rect to) {
                    Log.d("XXX", child.toString());
                    Log.d("XXX", from.toString() + " -> " + to.toString());
                    Bloc bloc = blocSelected;
                    // Maps the drop to a salle by column: with a grid 1000 px wide and 4 salles,
                    // itemWidth is 250, so a centre x of 620 gives index 2, the third salle; this
                    // needs at least one salle.
                    int itemWidth = rvEventGrid.getWidth() / numberOfColumns;
                    int itemIndex = to.centerX() / itemWidth;
                    Salle salle = salles.get(itemIndex);
                    String date = txtDate.getText().toString();
                    RecyclerViewPositionHelper helper = RecyclerViewPositionHelper.createHelper(rvHeure);
                    int firstVisibleItemPosition = helper.findFirstVisibleItemPosition();
                    // Maps the drop to an hour by row: with an hour row of 120 px and a centre y
                    // of 300, 300 / 120 = 2, plus a first visible hour of 8 gives hour 10.
                    int heureHeight = Config.HEUREHEIGHT * Config.ZOOM;
                    int position = to.centerY() / heureHeight + firstVisibleItemPosition;
                    // Hides the drag layer before opening the form; the dropped demand is read at
                    // demandeReservationBlocSelected, so a demand must have been picked first.
                    hideDragEvent();
                    startDemandeSansAdmissionActivityFromGrid(bloc, salle, date, position, "planification", listDemandeReservationBloc.get(demandeReservationBlocSelected));


                }
            });
            paramlinearLayoutContainer = (RearrangeableLayout.LayoutParams) linearLayoutContainer.getLayoutParams();
            paramrearrangeable_layout = rearrangeable_layout.getLayoutParams();
        } else {
            // Without planning access the floating menu is hidden, and none of the lists or
            // listeners are set up.
            floatingActionMenu.setVisibility(View.INVISIBLE);
            Alerte.getAlerte(ListReservationActivity.this, false, "Vous n'avez pas l'autorisation !");
        }


    }

    /**
     * Tests whether the clinique's local URL answers, stores the result as the user's local flag
     * and reloads the user so the field holds the saved record.
     */
    public void configuration() {
        Boolean isOnline = OtherFunction.isNetworkAvailable(getBaseContext(), clinique.getUrlLocalCli());

        user.setLocal(isOnline);
        Log.e("USER1", user.getLocal().toString());
        userDAO.updateUser(user);
        user = userDAO.getUserActive();
        Log.e("USER2", user.getLocal().toString());
    }

    /**
     * Opens a date picker on the selected day; the access test is the same as the one in onCreate.
     */
    public void setupDate(View v) {
        if (BlocFunction.haveAccessByControl(acces, AccessControl.PLANNING_BLOC) || user.getGrp().equalsIgnoreCase("Medecin") || user.getNatureUserDS().equalsIgnoreCase("Médecin")) {

            datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePickerDialog view, final int year, final int monthOfYear, final int dayOfMonth) {
                    final Handler handler = new Handler(ListReservationActivity.this.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // do stuff with the UI thread
                            calendar.set(year, monthOfYear, dayOfMonth);
                            // monthOfYear is zero-based like Calendar.MONTH, so it goes to
                            // calendar.set unchanged, and calendar keeps its time of day.
                            String date = DateFunction.getDisplayDate(calendar.getTimeInMillis());
                            txtDate.setText(date);

                            // New day bounds from the picked date, as in the bloc spinner
                            // callback.
                            initialDate = (Calendar) calendar.clone();
                            lastDate = (Calendar) calendar.clone();
                            initialDate.set(Calendar.HOUR_OF_DAY, 0);
                            initialDate.set(Calendar.MINUTE, 0);
                            initialDate.set(Calendar.SECOND, 0);
                            initialDate.set(Calendar.MILLISECOND, 0);
                            lastDate.set(Calendar.HOUR_OF_DAY, 23);
                            lastDate.set(Calendar.MINUTE, 59);
                            lastDate.set(Calendar.SECOND, 59);
                            lastDate.set(Calendar.MILLISECOND, 59);
                            getListHeure();
                            setupGrid();
                            // Loads reservations with the displayed date text, after the hours and
                            // blank grid are rebuilt.
                            getListReservationBloc(date);
                        }
                    });
                }
            },
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH));
            datePickerDialog.setThemeDark(false);
            datePickerDialog.showYearPickerFirst(false);
            datePickerDialog.setAccentColor(Color.parseColor("#2770B0"));
            datePickerDialog.setTitle("Choisir Date");
            datePickerDialog.show(getFragmentManager(), "DatePickerDialog");
        } else {
            Alerte.getAlerte(ListReservationActivity.this, false, "Vous n'avez pas l'autorisation !");
        }

    }

    /**
     * Appends one reservation to a salle's laid-out list as up to three blocks: a blank gap since
     * initialDate, the reservation and a blank filler to the end of the day; heights are counted
     * in minutes. The caller resets initialDate for each salle and feeds reservations one by one,
     * and this method moves initialDate to each reservation's end. Example: from 00:00,
     * 08:00–09:30 gives a 480 gap and a 90 block, and a following 10:00–11:00 gives a 30 gap and a
     * 60 block.
     */
    public void addActeBySalleAndHeure(ArrayList<Reservation> salleEvents, Reservation eventBase) {
        // One height unit per minute.
        final Long timeUnit = 1L;
        Log.e("initialDAte", eventBase.getLiblele() + " " + initialDate.getTimeInMillis());
        try {
            Long timeDifference;
            // Same day as the cursor at both ends: the height is the reservation's own length in
            // minutes.
            if (initialDate.get(Calendar.DAY_OF_MONTH) == eventBase.getDateDebut().get(Calendar.DAY_OF_MONTH)
                    && initialDate.get(Calendar.DAY_OF_MONTH) == eventBase.getDateFin().get(Calendar.DAY_OF_MONTH)) {
                timeDifference = (eventBase.getDateFin().getTimeInMillis() - eventBase.getDateDebut().getTimeInMillis()) / 60000L;
            } else if (eventBase.getDateDebut().getTimeInMillis() < initialDate.getTimeInMillis()) {
                // Started before the cursor, for example 22:00 the day before until 01:00: only
                // the part after the cursor counts, 60 minutes, and the gap below comes out
                // negative and is not added.
                timeDifference = (eventBase.getDateFin().getTimeInMillis() - initialDate.getTimeInMillis()) / 60000L;
            } else if (eventBase.getDateDebut().getTimeInMillis() < eventBase.getDateFin().getTimeInMillis()) {
                // Ends on a later day: counts from the start to lastDate, so 23:00 to 02:00 gives
                // 3599059 ms / 60000 = 59 minutes.
                timeDifference = (lastDate.getTimeInMillis() - eventBase.getDateDebut().getTimeInMillis()) / 60000L;
            } else {
                // Any other order of dates falls here and measures from the start to the cursor.
                timeDifference = (initialDate.getTimeInMillis() - eventBase.getDateDebut().getTimeInMillis()) / 60000L;
            }

            int eventBaseHeight = (int) (timeDifference * timeUnit);
            eventBase.setHeight(eventBaseHeight);
            // Gap between the cursor and this reservation's start, in minutes; the cursor is then
            // moved to a copy of the reservation's end so the next gap is measured from there.
            int eventBeforeHeight = (int) (eventBase.getDateDebut().getTimeInMillis() - initialDate.getTimeInMillis()) / 60000;
            Log.e("EventBefore", "deb" + eventBase.getDateDebut().getTimeInMillis() + " initiale: " + initialDate.getTimeInMillis());
            Reservation eventbefore = new Reservation();
            eventbefore.setHeight(eventBeforeHeight);
            eventbefore.setSalle(eventBase.getSalle());
            // new object Date with datefin value
            initialDate = (Calendar) eventBase.getDateFin().clone();
            // remove fake event
            if (salleEvents.size() == 0) {
                // Empty list: this is the first reservation of the salle, so there is nothing to
                // remove.
                Log.i("Intiale", "");
            } else if (salleEvents.size() == 1) {
                salleEvents.remove(0);
            } else {
                // Drops the list's last entry, where the previous call for this salle puts its
                // end-of-day filler, before this reservation's gap and block are added.
                salleEvents.remove(salleEvents.size() - 1);
            }

            // A gap of zero or less, as with back-to-back or overlapping reservations, adds no
            // blank block.
            if (eventbefore.getHeight() > 0) {
                // then add event before
                salleEvents.add(eventbefore);
            }
            // then add event
            salleEvents.add(eventBase);
            Reservation eventAfter = new Reservation();
            // The filler is what remains of 24 hour rows after the heights
            // PlanningFunction.getHeightEvent reports for the list so far; it is added only when
            // positive.
            int eventAfterHeight = (Config.HEUREHEIGHT * 24) - PlanningFunction.getHeightEvent(salleEvents);

            eventAfter.setHeight(eventAfterHeight);

            eventAfter.setSalle(eventBase.getSalle());
            if (eventAfterHeight > 0) {
                // add event
                salleEvents.add(eventAfter);
            }

        } catch (Exception ex) {
            // A failure is printed and skipped, leaving this salle's list with whatever was added
            // before it.
            ex.printStackTrace();
        }
    }

    /**
     * Sets a new zoom for all grids and keeps the same hour at the top: it notes the first visible
     * hour, rebuilds the hours, blank grid and reservation columns from the salles already loaded,
     * with no server call, then scrolls back to that hour.
     */
    public void zoomAllGrid(int value) {
        try {
            Log.d("TAG", "zoom=" + value);
            // Config.ZOOM is a global factor read by the hour height in scrolling and by the drop
            // mapping.
            Config.ZOOM = value;
            RecyclerViewPositionHelper helper = RecyclerViewPositionHelper.createHelper(rvHeure);
            int firstVisibleItemPosition = helper.findFirstVisibleItemPosition();
            // New layout managers start at the top, which is why scrollToHour can scroll down from
            // zero by the saved hour times the new hour height.
            getListHeure();
            setupGrid();
            salleReservationAdapter = new SalleReservationAdapter(this, salles, ListReservationActivity.this);
            GridLayoutManager gridLayoutManagerEvent = new GridLayoutManager(this, Math.max(1, numberOfColumns));
            rvEvent.setLayoutManager(gridLayoutManagerEvent);
            rvEvent.setAdapter(salleReservationAdapter);
            scrollToHour(firstVisibleItemPosition);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds the side drawer with a profile header and a single logout item, restoring its state
     * from savedInstanceState.
     */
    public void getMenuDrawer(Bundle savedInstanceState) {

        //Create the drawer
        AccountHeader headerResult = new AccountHeaderBuilder()
                .withActivity(this)
                .withHeaderBackground(R.drawable.header)
                .withTextColor(Color.WHITE)
                .addProfiles(
                        new ProfileDrawerItem().withName(user.getUserName()).withIcon(getResources().getDrawable(R.drawable.circled_user_100_white)).withEmail(clinique.getNomCli())
                )
                .withOnAccountHeaderListener(new AccountHeader.OnAccountHeaderListener() {
                    @Override
                    public boolean onProfileChanged(View view, IProfile profile, boolean currentProfile) {

                        return false;
                    }
                })
                .build();

        drawer = new DrawerBuilder()
                .withActivity(this)
                .withAccountHeader(headerResult)
                .withFullscreen(true)
                .addDrawerItems(
                        new PrimaryDrawerItem().withName("Déconnexion").withIcon(FontAwesome.Icon.faw_sign_out_alt).withIdentifier(1)
                )
                .withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
                    @Override
                    public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
                        // Identifier 1 is the logout item, the only item added above.
                        int idItem = (int) drawerItem.getIdentifier();
                        switch (idItem) {
                            case 1:
                                // Logout marks the user inactive and saves it, removes the device
                                // account, then opens the login screen with the clinique and
                                // closes this one.
                                user.setActif(false);
                                userDAO.updateUser(user);
                                AuthenticatorFunction.deleteAccount(view.getContext());
                                Intent startIntent = new Intent(ListReservationActivity.this, LoginActivity.class);
                                startIntent.putExtra("Clinique", clinique);
                                startActivity(startIntent);
                                finish();
                                return true;
                            default:
                                return false;
                        }


                    }
                })
                .withSavedInstance(savedInstanceState)
                .build();

    }

    /**
     * Shows the zoom menu; the chosen item's title becomes the filter label and its zoom is
     * applied.
     */
    public void getMenuFilter(View v) {
        try {
            PopupMenu popup = new PopupMenu(this, v);

            MenuInflater inflater = popup.getMenuInflater();
            inflater.inflate(R.menu.filter_menu, popup.getMenu());

            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                public boolean onMenuItemClick(MenuItem item) {
                    txtTitleFilter.setText(item.getTitle());
                    switch (item.getItemId()) {
                        case R.id.z1:
                            zoomAllGrid(1);
                            break;
                        case R.id.z2:
                            zoomAllGrid(2);
                            break;
                        case R.id.z3:
                            // The third zoom choice sets the factor to 4, not 3.
                            zoomAllGrid(4);
                    }
                    // Returning false reports the click as not consumed; the popup still closes
                    // after the choice.
                    return false;
                }
            });
            try {
                // Reaches the popup's private helper by reflection to force icons on; if the field
                // or method is missing the error is ignored and the menu shows without icons.
                Field mPopup = PopupMenu.class.getDeclaredField("mPopup");
                mPopup.setAccessible(true);
                Object menuPopupHelper = mPopup.get(popup);
                Class<?> classPopupHelper = menuPopupHelper.getClass();
                Method setForceIcons = classPopupHelper.getDeclaredMethod("setForceShowIcon", boolean.class);
                setForceIcons.invoke(menuPopupHelper, true);
            } catch (Exception e) {

            }
            popup.show();
        } catch (Exception ex) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), ex);
        }
    }

    /**
     * Shows the info menu with icons forced on as in getMenuFilter; it has no click handling.
     */
    public void getMenuInfo(View v) {
        try {
            PopupMenu popup = new PopupMenu(this, v);

            MenuInflater inflater = popup.getMenuInflater();
            inflater.inflate(R.menu.info_menu, popup.getMenu());

            try {
                Field mPopup = PopupMenu.class.getDeclaredField("mPopup");
                mPopup.setAccessible(true);
                Object menuPopupHelper = mPopup.get(popup);
                Class<?> classPopupHelper = menuPopupHelper.getClass();
                Method setForceIcons = classPopupHelper.getDeclaredMethod("setForceShowIcon", boolean.class);
                setForceIcons.invoke(menuPopupHelper, true);
            } catch (Exception e) {

            }
            popup.show();
        } catch (Exception ex) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), ex);
        }
    }

    /**
     * Switches the demand list between clinique ("C") and médecin ("M") demands and reloads it.
     */
    public void getMenuFilterTypeDemande(View v) {
        try {
            PopupMenu popup = new PopupMenu(this, v);

            MenuInflater inflater = popup.getMenuInflater();
            inflater.inflate(R.menu.filter_menu_type_demande, popup.getMenu());

            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                public boolean onMenuItemClick(MenuItem item) {
                    ViewGroup.LayoutParams paramsDemande = linListDemande.getLayoutParams();

                    switch (item.getItemId()) {
                        case R.id.clinique:
                            typeDemandeSelected = "C";
                            txtTitleTypeDemande.setText("Clinique");
                            // Passes the panel's current layout params, whose height
                            // getListDemandeReservationBloc sets from the new list size.
                            getListDemandeReservationBloc(paramsDemande);
                            break;
                        case R.id.medecin:
                            typeDemandeSelected = "M";
                            txtTitleTypeDemande.setText("Médecin");
                            getListDemandeReservationBloc(paramsDemande);
                            break;

                    }
                    return false;
                }
            });
            popup.show();
        } catch (Exception ex) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), ex);
        }
    }

    public void openDrawer(View v) {
        drawer.openDrawer();
    }

    public void openSpinnerEtage(View v) {
        etageSpinner.performClick();
    }

    /**
     * Rebuilds the blank background grid with one column per salle, from events given by
     * PlanningFunction.getListeEvent.
     */
    public void setupGrid() {
        try {
            eventAdapterGrid = new EventBlankAdapter(this, PlanningFunction.getListeEvent("", numberOfColumns), ListReservationActivity.this);

            // GridLayoutManager rejects a span count below 1, so a bloc with no salle still gets
            // one column.
            GridLayoutManager gridLayoutManagerEvent = new GridLayoutManager(this, Math.max(1, numberOfColumns));
            rvEventGrid.setLayoutManager(gridLayoutManagerEvent);
            rvEventGrid.setAdapter(eventAdapterGrid);
        } catch (Exception exc) {
            Log.d("exception", exc.getMessage());
        }
    }

    /**
     * Reconnects, reloads the user's blocs into the static list and the spinner, then picks the
     * default bloc.
     */
    public void getListBloc() {
        WebServiceMedecinEventsService.Connection(clinique.getUrlCli(user));
        // Cleared and refilled in place, so blocAdapter and any other holder of the list see the
        // same object.
        blocs.clear();
        blocs.addAll(WebServiceMedecinEventsService.getListBlocOfUser(user.getUserName()));

        blocAdapter = new BlocAdapter(this.getApplicationContext(), android.R.layout.simple_spinner_dropdown_item, blocs);
        blocAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        etageSpinner.setAdapter(blocAdapter);
        // The default bloc is the one whose code matches the server "codebloc" value, ignoring
        // case; the last match wins, and the spinner is put on it, since its first selection
        // replaces blocSelected. With no match, the spinner's first bloc is taken.
        if (blocs.size() > 0) {
            for (int i = 0; i < blocs.size(); i++) {
                if (blocs.get(i).getCodBloc().equalsIgnoreCase(codeBlocDefault)) {
                    blocSelected = blocs.get(i);
                    etageSpinner.setSelection(i);
                }
            }

        }
    }

    /**
     * Loads the selected bloc's salles from the server and builds the header with one column per
     * salle.
     */
    public void getListSalle() {
        try {
            salles = WebServiceMedecinEventsService.findAllSalleByBloc(blocSelected.getCodBloc());
            // Every grid span and the drop column mapping use this count.
            numberOfColumns = salles.size();
            salleAdapter = new SalleAdapter(this, salles);
            rvSalle.setLayoutManager(new GridLayoutManager(this, Math.max(1, numberOfColumns)));
            rvSalle.setAdapter(salleAdapter);
        } catch (Exception e) {
            // On failure salles and numberOfColumns keep their previous values.
            e.printStackTrace();
        }
    }

    /**
     * Gives the hour column a fresh layout manager and adapter, which also puts it back at the
     * top.
     */
    public void getListHeure() {
        rvHeure.invalidate();
        rvHeure.setLayoutManager(new LinearLayoutManager(this));
        rvHeure.setAdapter(new HeureAdapter(this, this));
    }

    /**
     * Takes the date-time from the server and sets from it the displayed date, calendar and hour;
     * on failure they keep their previous values.
     */
    public void GetFullDate() {
        try {
            fullDate = DossierSoinWSService.GetFullDate();
            txtDate.setText(DateFunction.getDisplayDate(fullDate));
            calendar = DateFunction.getDateCalender(fullDate);
            heure = DateFunction.getHeureInteger(fullDate);
            // Stored globally because scrollToCurrentHour reads the hour from Config.
            Config.CURRENT_HOUR = heure;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Loads one day of reservations for the selected bloc, puts each in the salle whose code
     * matches, lays out every salle's day, then rebuilds the columns and scrolls to the current
     * hour. date is passed to the server as given.
     */
    public void getListReservationBloc(String date) {

        if (BlocFunction.haveAccessByControl(acces, AccessControl.PLANNING_BLOC) || user.getGrp().equalsIgnoreCase("Medecin") || user.getNatureUserDS().equalsIgnoreCase("Médecin")) {
            reservations = WebServiceMedecinEventsService.getListReservationBlocByDate(blocSelected.getCodBloc(), date);
            Log.d("reservationBloc", reservations.toString());
            // Empties every salle first so reservations from an earlier load are not kept.
            for (int i = 0; i < salles.size(); i++) {
                salles.get(i).setReservations(new ArrayList<Reservation>());
            }
            // Reservation and salle codes are compared ignoring case; a reservation whose salle is
            // not in the list is not shown.
            for (int i = 0; i < reservations.size(); i++) {
                for (int j = 0; j < salles.size(); j++) {
                    if (reservations.get(i).getSalle().equalsIgnoreCase(salles.get(j).getCodeSalle())) {
                        salles.get(j).getReservations().add(reservations.get(i));
                    }
                }
            }
            // Each salle's raw reservations are taken out and replaced by an empty list, which
            // addActeBySalleAndHeure then fills with gap, reservation and filler blocks.
            for (int i = 0; i < salles.size(); i++) {
                ArrayList<Reservation> rs = salles.get(i).getReservations();
                salles.get(i).setReservations(new ArrayList<Reservation>());
                // Resets the shared cursor to midnight of the selected day before each salle,
                // because laying out the previous salle moved it.
                initialDate = (Calendar) calendar.clone();
                initialDate.set(Calendar.HOUR, 0);
                initialDate.set(Calendar.HOUR_OF_DAY, 0);
                initialDate.set(Calendar.MINUTE, 0);
                initialDate.set(Calendar.SECOND, 0);
                initialDate.set(Calendar.MILLISECOND, 0);
                // Reservations are laid out in the order the server returns them; a gap is only
                // added when a start comes after the previous end.
                for (int j = 0; j < rs.size(); j++) {
                    Log.e("initialDAte *", rs.get(j).getLiblele() + " " + initialDate.getTimeInMillis());
                    addActeBySalleAndHeure(salles.get(i).getReservations(), rs.get(j));
                }
            }

            Log.e("salles", salles.toString());

            try {
                // A new adapter and layout manager put the columns back at the top, which
                // scrollToCurrentHour then offsets.
                salleReservationAdapter = new SalleReservationAdapter(this, salles, ListReservationActivity.this);
                gridLayoutManagerEvent = new GridLayoutManager(this, Math.max(1, numberOfColumns));
                rvEvent.setLayoutManager(gridLayoutManagerEvent);
                rvEvent.setAdapter(salleReservationAdapter);
            } catch (Exception exc) {
                exc.printStackTrace();
            }
            // Scrolls to the server hour after each reload, including swipe refresh and returns
            // from the demand form.
            scrollToCurrentHour();

            // Stops the swipe refresh indicator once the reload is done.
            final Handler handler = new Handler(getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(false);
                }
            });

        } else {
            Alerte.getAlerte(ListReservationActivity.this, false, "Vous n'avez pas l'autorisation !");
        }


    }

    /**
     * After a 100 ms delay, scrolls all three lists down to the server hour.
     */
    public void scrollToCurrentHour() {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The listener is removed first because scrolling the list that draggingView names
                // would otherwise forward the same scroll to the other two, which are also
                // scrolled here.
                rvHeure.removeOnScrollListener(scrollListener);
                rvEvent.removeOnScrollListener(scrollListener);
                rvEventGrid.removeOnScrollListener(scrollListener);
                // The offset is hour times hour height times zoom: hour 14 with a 60 px row at
                // zoom 2 scrolls 1680 px.
                rvHeure.scrollBy(0, Config.CURRENT_HOUR * Config.HEUREHEIGHT * Config.ZOOM);
                rvEvent.scrollBy(0, Config.CURRENT_HOUR * Config.HEUREHEIGHT * Config.ZOOM);
                rvEventGrid.scrollBy(0, Config.CURRENT_HOUR * Config.HEUREHEIGHT * Config.ZOOM);
                rvHeure.addOnScrollListener(scrollListener);
                rvEvent.addOnScrollListener(scrollListener);
                rvEventGrid.addOnScrollListener(scrollListener);
            }
        }, 100);
    }

    /**
     * Same as scrollToCurrentHour but to a given hour index; zoomAllGrid uses it to return to the
     * hour that was on top.
     */
    public void scrollToHour(final int position) {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rvHeure.removeOnScrollListener(scrollListener);
                rvEvent.removeOnScrollListener(scrollListener);
                rvEventGrid.removeOnScrollListener(scrollListener);
                int posY = position * Config.HEUREHEIGHT * Config.ZOOM;
                rvHeure.scrollBy(0, posY);
                rvEvent.scrollBy(0, posY);
                rvEventGrid.scrollBy(0, posY);
                rvHeure.addOnScrollListener(scrollListener);
                rvEvent.addOnScrollListener(scrollListener);
                rvEventGrid.addOnScrollListener(scrollListener);
            }
        }, 100);
    }

    /**
     * Opens the new demand form with no salle; this needs both the PLANNING_BLOC and DEMANDE_BLOC
     * menu rights, with no exception for médecins.
     */
    public void startDemandeSansAdmissionActivity(View v) {
        if (BlocFunction.haveAccessByControl(acces, AccessControl.PLANNING_BLOC) && BlocFunction.haveAccessByControl(acces, AccessControl.DEMANDE_BLOC)) {


            Calendar cal = (Calendar) DateFunction.getDateCalender(fullDate).clone();
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);

            Calendar dateSelected = (Calendar) calendar.clone();
            dateSelected.set(Calendar.HOUR_OF_DAY, 0);
            dateSelected.set(Calendar.MINUTE, 0);
            dateSelected.set(Calendar.SECOND, 0);
            dateSelected.set(Calendar.MILLISECOND, 0);
            // Compares whole days: with a server date of the 10th, the 9th is refused and the 10th
            // or later is allowed.
            if (cal.getTimeInMillis() <= dateSelected.getTimeInMillis()) {
                Intent startIntent = new Intent(this, DemandeSansAdmissionActivity.class);
                startIntent.putExtra("Bloc", blocSelected);
                startIntent.putExtra("Salle", new Salle());
                startIntent.putExtra("date", txtDate.getText().toString());
                // The proposed hour is the server hour plus one, not the selected date's hour,
                // e.g. 9 gives "10:00" and 23 gives "00:00".
                startIntent.putExtra("heure", String.format("%02d", (heure + 1) % 24) + ":00");
                startIntent.putExtra("mode", "demande");
                // Request code 1 makes onActivityResult reset the demand panel and reload the
                // planning when the form returns RESULT_OK.
                startActivityForResult(startIntent, 1);
            } else {
                Alerte.getAlerte(ListReservationActivity.this, false, "Impossible de réserver à une date antérieure !");
                floatingActionMenu.close(true);
            }
        } else {
            Alerte.getAlerte(ListReservationActivity.this, false, "Vous n'avez pas l'autorisation !");
        }


    }

    /**
     * Opens the demand form for a given bloc, salle, date and hour, with the given mode and
     * demand; the drop handler calls it with mode "planification".
     */
    public void startDemandeSansAdmissionActivityFromGrid(Bloc bloc, Salle salle, String date, int heure, String mode, ReservationBLOC reservationBLOC) {
        if (BlocFunction.haveAccessByControl(acces, AccessControl.PLANNING_BLOC) && BlocFunction.haveAccessByControl(acces, AccessControl.DEMANDE_BLOC)) {

            // Unlike the day check above, this keeps the server hour, so the comparison is made to
            // the hour.
            Calendar cal = (Calendar) DateFunction.getDateCalender(fullDate).clone();
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);

            Calendar dateSelected = (Calendar) calendar.clone();
            dateSelected.set(Calendar.HOUR_OF_DAY, heure);
            dateSelected.set(Calendar.MINUTE, 0);
            dateSelected.set(Calendar.SECOND, 0);
            dateSelected.set(Calendar.MILLISECOND, 0);
            // With a server time of 14:35 the limit is 14:00 that day: dropping at hour 13 is
            // refused and at 14 is allowed; mode "modification" skips this check.
            if (cal.getTimeInMillis() <= dateSelected.getTimeInMillis() || mode.equalsIgnoreCase("modification")) {
                Intent startIntent = new Intent(this, DemandeSansAdmissionActivity.class);
                startIntent.putExtra("Bloc", bloc);
                startIntent.putExtra("Salle", salle);
                startIntent.putExtra("date", date);
                startIntent.putExtra("heure", String.format("%02d", heure) + ":00");
                startIntent.putExtra("mode", mode);
                startIntent.putExtra("ReservationBLOC", reservationBLOC);
                startActivityForResult(startIntent, 1);
            } else {
                Alerte.getAlerte(ListReservationActivity.this, false, "Impossible de réserver à une date antérieure !");
            }
        } else {
            Alerte.getAlerte(ListReservationActivity.this, false, "Vous n'avez pas l'autorisation !");
        }

    }

    /**
     * Toggles the demand panel: an open panel (height above 0) is closed, the floating menu comes
     * back and the selected demand is cleared; otherwise the list is loaded, sized, shown with the
     * shake animation and the floating menu is hidden.
     */
    public void afficherFloat(View v) {

        final Animation myAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
        ViewGroup.LayoutParams paramsDemande = linListDemande.getLayoutParams();
        if (linListDemande.getHeight() > 0) {
            paramsDemande.height = 0;
            listDemandeISVISIBLE = false;
            floatingActionMenu.setVisibility(View.VISIBLE);
            demandeReservationBlocSelected = -1;
            hideDragEvent();

        } else {
            // Sets paramsDemande.height from the loaded list; setLayoutParams below applies it.
            getListDemandeReservationBloc(paramsDemande);
            listDemandeISVISIBLE = true;
            floatingActionMenu.setVisibility(View.INVISIBLE);
            linListDemande.setLayoutParams(paramsDemande);
            linListDemande.startAnimation(myAnim);

            hideDragEvent();
        }


    }

    /**
     * Loads the pending demands for the selected bloc and the chosen type into the panel list and
     * sets the panel height on the given params, which the caller must apply.
     */
    public void getListDemandeReservationBloc(ViewGroup.LayoutParams paramsDemande) {

        if (BlocFunction.haveAccessByControl(acces, AccessControl.PLANNING_BLOC)) {
            // The list is replaced, so demandeReservationBlocSelected must be picked again against
            // the new list.
            listDemandeReservationBloc = WebServiceMedecinEventsService.getListDemandeReservationBloc(blocSelected.getCodBloc(), typeDemandeSelected, "");
            Log.d("DemandeReservationBloc", listDemandeReservationBloc.toString());
            rvDemande.setLayoutManager(new LinearLayoutManager(this));
            // add the divider only once, the list is reloaded many times
            if (rvDemande.getItemDecorationCount() == 0) {
                rvDemande.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
            }
            rvDemande.setAdapter(new ReservationBlocAdapter(this, listDemandeReservationBloc, this));
            // Panel height by count: 0 demands gives 100 px, 1 to 3 wrap their content, 4 or more
            // give a fixed 300 px.
            if (listDemandeReservationBloc.size() == 0) {
                paramsDemande.height = 100;
            } else if (listDemandeReservationBloc.size() < 4) {
                paramsDemande.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            } else {
                paramsDemande.height = 300;
            }
        } else {
            Alerte.getAlerte(ListReservationActivity.this, false, "Vous n'avez pas l'autorisation !");

        }

    }

    /**
     * Closes the demand panel by setting its height to 0.
     */
    public void hideListDemande() {
        ViewGroup.LayoutParams paramsDemande = linListDemande.getLayoutParams();
        paramsDemande.height = 0;
        linListDemande.setLayoutParams(paramsDemande);
    }

    /**
     * Shows the drag layer by giving it the full height of its parent; hideDragEvent collapses it
     * to 0.
     */
    public void showDragEvent() {
        ViewGroup.LayoutParams paramsDrag = rearrangeable_layout.getLayoutParams();
        paramsDrag.height = LinearLayout.LayoutParams.MATCH_PARENT;
        rearrangeable_layout.setLayoutParams(paramsDrag);
    }

    public void hideDragEvent() {
        ViewGroup.LayoutParams paramsDrag = rearrangeable_layout.getLayoutParams();
        paramsDrag.height = 0;
        rearrangeable_layout.setLayoutParams(paramsDrag);
    }

    /**
     * Handles the return from the demand form: the panel state is reset in all cases, and the
     * planning is reloaded only when the form returned RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 || requestCode == 2) {
            listDemandeISVISIBLE = false;
            floatingActionMenu.setVisibility(View.VISIBLE);
            floatingActionMenu.close(false);
            demandeReservationBlocSelected = -1;
            // Rebuilds hours and grid first so the reloaded columns line up from the top before
            // scrolling.
            if (resultCode == RESULT_OK) {
                getListHeure();
                setupGrid();
                getListReservationBloc(DateFunction.getDate(calendar.getTimeInMillis()));
            }
        }
    }

    /**
     * Keeps the hour column, reservation columns and blank grid scrolled together.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            super.onScrollStateChanged(recyclerView, newState);
            // draggingView is 1 for hours, 2 for reservations, 3 for the grid, and 0 before any drag.
            if (rvHeure == recyclerView && newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                draggingView = 1;
            } else if (rvEvent == recyclerView && newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                draggingView = 2;
            } else if (rvEventGrid == recyclerView && newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                draggingView = 3;
            }


        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            Log.e("SCROLLLL", dx + " -  " + dy);
            floatingActionMenu.close(true);
            // Forwards the scroll only from the list that was dragged; the forwarded scrolls fire
            // onScrolled on the other lists, but they do not match draggingView, so nothing
            // bounces back. A fling keeps draggingView, so it is forwarded too.
            if (draggingView == 1 && recyclerView == rvHeure) {
                rvEvent.scrollBy(dx, dy);
                rvEventGrid.scrollBy(dx, dy);
            } else if (draggingView == 2 && recyclerView == rvEvent) {
                rvHeure.scrollBy(dx, dy);
                rvEventGrid.scrollBy(dx, dy);
            } else if (draggingView == 3 && recyclerView == rvEventGrid) {
                rvHeure.scrollBy(dx, dy);
                rvEvent.scrollBy(dx, dy);
            }

        }
    };

    /**
     * Binds all view fields; onCreate calls it right after setContentView, before any method that
     * touches the views.
     */
    public void setupView() {
        linListDemande = (LinearLayout) findViewById(R.id.linListDemande);
        linearLayoutContainer = (LinearLayout) findViewById((R.id.linearLayoutContainerDrag));
        rearrangeable_layout = (RearrangeableLayout) findViewById((R.id.rearrangeable_layout));
        floatingActionMenu = (FloatingActionMenu) findViewById(R.id.floatingActionMenu);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        txtTitleEtage = (TextView) findViewById(R.id.txtTitleEtage);
        txtTitleFilter = (TextView) findViewById(R.id.txtTitleFilter);
        etageSpinner = (Spinner) findViewById(R.id.etageSpinner);
        rvHeure = (RecyclerView) findViewById(R.id.rvHeure);
        rvEvent = (RecyclerView) findViewById(R.id.rvEvent);
        rvSalle = (RecyclerView) findViewById(R.id.rvSalle);
        rvDemande = (RecyclerView) findViewById(R.id.rvDemande);
        rvEventGrid = (RecyclerView) findViewById(R.id.rvEventGrid);
        txtTitleTypeDemande = (TextView) findViewById(R.id.txtTitleTypeDemande);
        txtTitleDemande = (TextView) findViewById(R.id.txtTitleDemande);
        btnListeDemandesReservation = findViewById((R.id.btnListeDemandesReservation));
        txtDatePropDrag = (TextView) findViewById(R.id.txtDatePropDrag);
        txtNumDossDrag = (TextView) findViewById(R.id.txtNumDossDrag);
        txtChirurgienDrag = (TextView) findViewById(R.id.txtChirurgienDrag);
        txtDate = (TextView) findViewById(R.id.txtDate);
    }

}
