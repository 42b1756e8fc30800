/*
 * Lists the rooms as single text rows, showing each Salle's designation in the order of the given
 * list.
 */
package com.ixsalin.clinisys.planningbloc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixsalin.clinisys.planningbloc.R;
import com.ixsalin.clinisys.planningbloc.model.Salle;

import java.util.ArrayList;

public class SalleAdapter extends RecyclerView.Adapter<SalleAdapter.MyViewHolder> {
    private Context context;
    private ArrayList<Salle> salles = new ArrayList<>();

    public class MyViewHolder extends RecyclerView.ViewHolder {
         TextView txtSalle;
        public MyViewHolder(View itemView) {
            super(itemView);
            txtSalle= (TextView) itemView.findViewById(R.id.txtSalle);
        }
    }
    public SalleAdapter(Context context,ArrayList<Salle> salles) {
        // The list is kept by reference, so the caller's changes appear after the next notify call
        // on this adapter.
        this.salles =  salles;
        this.context =  context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_salle, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Only the designation is shown; no other Salle field is read here.
        holder.txtSalle.setText(salles.get(position).getDesignation());

    }

    @Override
    public int getItemCount() {return salles.size();}
    @Override
    public long getItemId(int i) { return i;}

}
