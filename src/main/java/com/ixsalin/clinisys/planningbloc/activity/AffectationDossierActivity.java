/*
 * Lets the user pick one hospital client from a searchable, pull-to-refresh list and assign that
 * client's file number to the exam and act codes received in the launching intent. On creation it
 * loads the active user and their clinic from local storage, opens the search box, and starts a
 * background task that fetches the client list and installs a new ClientAdapter. Each search term
 * is lowercased and handed to the adapter's filter. The toolbar colour is animated when the box
 * opens and restored when it closes. The confirm button sends the selected client to the web
 * service and, on a "true" reply, returns RESULT_OK to the caller and closes.
 */
package com.ixsalin.clinisys.planningbloc.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Filter;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixsalin.clinisys.planningbloc.R;
import com.ixsalin.clinisys.planningbloc.adapter.ClientAdapter;
import com.ixsalin.clinisys.planningbloc.dao.CliniqueDAO;
import com.ixsalin.clinisys.planningbloc.dao.UserDAO;
import com.ixsalin.clinisys.planningbloc.helper.Alerte;
import com.ixsalin.clinisys.planningbloc.helper.KeyboardUtil;
import com.ixsalin.clinisys.planningbloc.helper.OtherFunction;
import com.ixsalin.clinisys.planningbloc.model.Client;
import com.ixsalin.clinisys.planningbloc.model.Clinique;
import com.ixsalin.clinisys.planningbloc.model.User;
import com.ixsalin.clinisys.planningbloc.webservice.WebServiceMedecinEventsService;
import com.nineoldandroids.animation.ArgbEvaluator;
import com.nineoldandroids.animation.ValueAnimator;
import com.quinny898.library.persistentsearch.SearchBox;
import com.quinny898.library.persistentsearch.SearchResult;

import java.util.ArrayList;
import java.util.Locale;

public class AffectationDossierActivity extends AppCompatActivity {

    View btnValider;
    RecyclerView rvClient;
    SearchBox search;
    SwipeRefreshLayout swipeRefreshLayout;
    Toolbar toolbar;
    /**
     * Replaced wholesale by each fetch in ListClient; the adapter built afterwards holds this list
     * as both its displayed and its full list.
     */
    ArrayList<Client> clients = new ArrayList<>();
    ClientAdapter clientAdapter;
    CliniqueDAO cliniqueDAO;
    Clinique clinique = new Clinique();
    /**
     * Filled from the locally stored active user; its clinic code selects the clinic, and its user
     * name is sent with each assignment.
     */
    public User user = new User();
    UserDAO userDAO;
    /**
     * Both codes are read from the launching intent's "codExam" and "codActe" extras and are sent
     * unchanged with the assignment.
     */
    public String codExam = "";
    public String codActe = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_affectation_dossier);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        search = (SearchBox) findViewById(R.id.searchbox);
        rvClient = (RecyclerView) findViewById(R.id.rvClient);
        btnValider = findViewById(R.id.btnValider);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // The network calls run on the main thread, which may not have been relaxed yet when the
        // app is restored on this screen.
        OtherFunction.strictMode();
        cliniqueDAO = new CliniqueDAO(getBaseContext());
        userDAO = new UserDAO(getBaseContext());

        user = userDAO.getUserActive();
        clinique = cliniqueDAO.getCliniqueByCodeCli(user.getCodeCli());

        codExam = getIntent().getStringExtra("codExam");
        codActe = getIntent().getStringExtra("codActe");

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.action_search)
                    openSearch();
                return true;
            }
        });

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The search box is revealed as soon as the screen opens, and the soft keyboard is then
        // hidden so the list stays visible until the user taps the box.
        openSearch();
        toolbar.performClick();
        search.performClick();
        KeyboardUtil.hideSoftKeyboard(this);

        // The first load; the adapter, and with it any selection, exists only once this task has
        // finished.
        new ListClient().execute();

        btnValider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // selectedPos stays -1 until a row is tapped, and returns to -1 when a reload
                    // builds a new adapter or a filter drops the selected client.
                    if (clientAdapter.selectedPos >= 0) {
                        // selectedPos indexes the adapter's (possibly filtered) list
                        String response = WebServiceMedecinEventsService.AffecterNumDossier(clientAdapter.getClient(clientAdapter.selectedPos).getNumDoss(), codExam, codActe, user.getUserName());
                        // Boolean.valueOf gives true only for the text "true", ignoring case; any
                        // other reply, such as an error message from the service, is shown to the
                        // user as is and the screen stays open.
                        if(Boolean.valueOf(response)) {
                            Alerte.getAlerte(AffectationDossierActivity.this, true, "Affectation dossier effectuée avec succès !");
                            // RESULT_OK tells the caller that the assignment went through; the
                            // Intent carries no extras.
                            setResult(RESULT_OK, new Intent());
                            finish();
                        } else
                            Alerte.getAlerte(AffectationDossierActivity.this, false, response);
                    } else {
                        Alerte.getAlerte(AffectationDossierActivity.this, false, "Veuillez sélectionner un patient !");
                    }
                } catch (Exception ex) {
                    // Failures of the call are only printed; no alert is shown to the user.
                    ex.printStackTrace();
                }
            }
        });

        swipeRefreshLayout.setDistanceToTriggerSync(250);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Each pull reloads the whole list and builds a new adapter, so the current
                // selection is lost.
                new ListClient().execute();
            }
        });
    }

    public void openSearch() {
        // The box is revealed from the position of the toolbar's search action item.
        search.revealFromMenuItem(R.id.action_search, this);
        search.setMenuListener(new SearchBox.MenuListener() {
            @Override
            public void onMenuClick() {
            }
        });

        search.setSearchListener(new SearchBox.SearchListener() {

            @Override
            public void onSearchOpened() {
                ArgbEvaluator evaluator = new ArgbEvaluator();
                ValueAnimator animator = new ValueAnimator();
                // Fades the toolbar from the primary colour to white over 500 ms while the search
                // box opens; onSearchClosed puts the primary colour back at once.
                animator.setIntValues(getResources().getColor(R.color.colorPrimary), Color.WHITE);
                animator.setEvaluator(evaluator);
                animator.setDuration(500);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator updatedAnimation) {
                        int c = (int) updatedAnimation.getAnimatedValue();
                        toolbar.setBackgroundColor(c);
                    }
                });
                animator.start();
            }

            @Override
            public void onSearchCleared() {
            }

            @Override
            public void onSearchClosed() {
                toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                closeSearch();
            }

            @Override
            public void onSearchTermChanged(String s) {
                // Lowercasing here matches ClientAdapter's filter, which lowercases each client
                // field but not the term it receives.
                rechercheString(s.toLowerCase(Locale.getDefault()));
            }

            @Override
            public void onSearch(String s) {
            }

            @Override
            public void onResultClick(SearchResult searchResult) {
            }
        });
    }

    protected void closeSearch() {
        // The toolbar title is cleared only when the box is closed with no search text left.
        if (search.getSearchText().isEmpty())
            toolbar.setTitle("");
    }

    public void rechercheString(String text) {
        // An empty term runs the filter without a listener; it gives back the whole list.
        if (text.length() > 0) {
            try {
                // The listener does nothing; the adapter redraws itself when the filter publishes
                // its results.
                clientAdapter.getFilter().filter(text, new Filter.FilterListener() {
                    @Override
                    public void onFilterComplete(int count) {
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else
            clientAdapter.getFilter().filter(text);
    }

    private class ListClient extends AsyncTask<Void, Void, String> {
        String txtSearch = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            swipeRefreshLayout.setRefreshing(true);
            // The search text is read before the fetch so it can be written back into the box once
            // the new list is shown.
            txtSearch = search.getSearchText();
        }

        @Override
        protected String doInBackground(Void... params) {
            // The fetched list replaces the clients field; it reaches the adapter only in
            // onPostExecute, on the main thread.
            clients = WebServiceMedecinEventsService.getClientHospitalier("");
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // A new adapter starts with no selection and no active filter, using the fetched
                // list as both its displayed and its full list.
                clientAdapter = new ClientAdapter(AffectationDossierActivity.this, clients);
                LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext());
                rvClient.setLayoutManager(llm);
                rvClient.setItemAnimator(new DefaultItemAnimator());
                rvClient.setAdapter(clientAdapter);

                search.setSearchString(txtSearch);
                swipeRefreshLayout.setRefreshing(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
