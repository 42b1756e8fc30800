/*
 * Shows hospital clients in a RecyclerView, keeps the index of one tapped row, and filters the
 * rows by a search term. Two lists are held: clients is what is displayed, and clientsRecherche is
 * the full list from the constructor; filtering replaces only the displayed one. Tapping a row
 * stores its position in selectedPos and redraws, and each published filter result moves that
 * index to the same client in the new list. The activity reads selectedPos and getClient to know
 * which client to assign.
 */
package com.ixsalin.clinisys.planningbloc.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixsalin.clinisys.planningbloc.R;
import com.ixsalin.clinisys.planningbloc.activity.AffectationDossierActivity;
import com.ixsalin.clinisys.planningbloc.helper.DateFunction;
import com.ixsalin.clinisys.planningbloc.helper.MessageLog;
import com.ixsalin.clinisys.planningbloc.model.Client;

import java.util.ArrayList;
import java.util.Locale;

public class ClientAdapter extends RecyclerView.Adapter<ClientAdapter.MyViewHolder> implements Filterable {

    /**
     * The displayed list; it starts as the very list given to the constructor and is replaced by
     * each published filter result.
     */
    private ArrayList<Client> clients = new ArrayList<>();
    /**
     * The full list, never changed here; filtering starts from it when the term gets shorter or is
     * cleared.
     */
    private ArrayList<Client> clientsRecherche = new ArrayList<>();
    private ClientFilter clientFilter;
    /**
     * Length of the last non-empty term filtered, used to decide whether a new term can narrow the
     * rows already shown.
     */
    private int previousLength = 0;
    public int selectedPos = -1;
    private AffectationDossierActivity context;

    public ClientAdapter(AffectationDossierActivity context, ArrayList<Client> clients) {
        this.clients = clients;
        this.clientsRecherche = clients;
        this.context = context;
        previousLength = 0;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
        TextView txtNumdoss, txtChambre, txtNomPrenom, txtMedTrait, txtDateArr;

        public MyViewHolder(View view) {
            super(view);
            txtNumdoss = (TextView) view.findViewById(R.id.txtNumdoss);
            txtChambre = (TextView) view.findViewById(R.id.txtChambre);
            txtNomPrenom = (TextView) view.findViewById(R.id.txtNomPrenom);
            txtMedTrait = (TextView) view.findViewById(R.id.txtMedTrait);
            txtDateArr = (TextView) view.findViewById(R.id.txtDateArr);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_client, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position){
        holder.txtNumdoss.setText(clients.get(position).getNumDoss());
        holder.txtChambre.setText(clients.get(position).getNumCha());
        holder.txtNomPrenom.setText(clients.get(position).getNomCli() + " " + clients.get(position).getPrenom());
        holder.txtMedTrait.setText(clients.get(position).getMedTrait());
        holder.txtDateArr.setText(DateFunction.getDisplayDate(clients.get(position).getDateArr()));

        // The selected row is highlighted; the other rows alternate between white on odd positions
        // and a pale tint on even ones.
        if (this.selectedPos == position)
            holder.itemView.setBackgroundColor(Color.parseColor("#BBDEFB"));
        else if ((position % 2) == 1) holder.itemView.setBackgroundColor(Color.WHITE);
        else holder.itemView.setBackgroundColor(Color.parseColor("#EFF8FB"));

        // The row's position is stored as its view id so the shared click handler can read it back
        // from the clicked view; it is set again on every bind, so a recycled view carries its new
        // position.
        holder.itemView.setId(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    int pos = v.getId();
                    selectedPos = pos;
                    // Redraws all rows so the previous highlight is removed and the new one is
                    // shown.
                    notifyDataSetChanged();
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getItemCount(){
        return clients.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    // Client shown at the given position of the displayed (possibly filtered) list
    public Client getClient(int position) {
        return clients.get(position);
    }

    @Override
    public Filter getFilter() {
        if(clientFilter == null)
            clientFilter = new ClientFilter();

        return clientFilter;
    }

    private class ClientFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            String filterString = constraint.toString();
            FilterResults results = new FilterResults();
            // A copy of the displayed list: this runs on the filter's thread, and the displayed
            // list, which may be clientsRecherche itself, changes only in publishResults.
            ArrayList<Client> clients = new ArrayList<>(ClientAdapter.this.clients);

            if(filterString.length() > 0) {
                // A term shorter than the previous one starts again from the full list; otherwise
                // it narrows the rows already shown. For example, after "du" shows two clients,
                // "dup" searches only those two, while going back from "dup" to "du" searches the
                // full list again.
                if(previousLength > constraint.length()) {
                    clients.clear();
                    clients.addAll(clientsRecherche);
                    previousLength = constraint.length();
                } else {
                    previousLength = constraint.length();
                }

                ArrayList<Client> listeRechClient = new ArrayList<>();
                for (int i = 0; i < clients.size(); i++) {
                    // A client matches when the term appears anywhere in its file number, last
                    // name, first name, room number or treating doctor, each lowercased with the
                    // default locale; the term itself is not lowercased here.
                    if(clients.get(i).getNumDoss().toLowerCase(Locale.getDefault()).contains(filterString) || clients.get(i).getNomCli().toLowerCase(Locale.getDefault()).contains(filterString) || clients.get(i).getPrenom().toLowerCase(Locale.getDefault()).contains(filterString) || clients.get(i).getNumCha().toLowerCase(Locale.getDefault()).contains(filterString) || clients.get(i).getMedTrait().toLowerCase(Locale.getDefault()).contains(filterString)) {
                        listeRechClient.add(clients.get(i));
                    }
                }

                results.count = listeRechClient.size();
                results.values = listeRechClient;
            } else {
                // An empty term resets the stored length and shows the full list again.
                previousLength = 0;
                results.count = clientsRecherche.size();
                results.values = clientsRecherche;
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            try {
                // selectedPos follows the selected client into this new list, -1 when it is gone.
                Client selected = selectedPos >= 0 && selectedPos < clients.size() ? clients.get(selectedPos) : null;
                clients = (ArrayList<Client>) results.values;
                selectedPos = clients.indexOf(selected);
                notifyDataSetChanged();
            } catch (Exception e) {
                MessageLog.CatchMessage( new Exception().getStackTrace(), e);
            }
        }
    }
}
