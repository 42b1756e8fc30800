/*
 * Shows one row per Salle, each row holding its own vertical RecyclerView. On bind, a room with at
 * least one reservation gets a ReservationAdapter over its reservations, while an empty room gets
 * an EventBlankAdapter built from PlanningFunction.getListeEvent with the room's code and 1. The
 * list passed to the constructor is the one read by every bind and by getItemCount.
 */
package com.ixsalin.clinisys.planningbloc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixsalin.clinisys.planningbloc.R;
import com.ixsalin.clinisys.planningbloc.activity.ListReservationActivity;
import com.ixsalin.clinisys.planningbloc.helper.PlanningFunction;
import com.ixsalin.clinisys.planningbloc.model.Salle;

import java.util.ArrayList;

public class SalleReservationAdapter extends RecyclerView.Adapter<SalleReservationAdapter.MyViewHolder> {

    private ArrayList<Salle> salles = new ArrayList<Salle>();
    /**
     * Public and overwritten on every bind, so it refers to the adapter built for the most
     * recently bound row, whether or not that adapter was attached.
     */
    public ReservationAdapter reservationAdapter;
    private Context context;


    private ListReservationActivity activity;


    public class MyViewHolder extends RecyclerView.ViewHolder {

        RecyclerView rvtEvent;
        View ligne;

        public MyViewHolder(View view) {
            super(view);
            rvtEvent = view.findViewById(R.id.rvtEvent);

        }
    }


    public SalleReservationAdapter(Context context, ArrayList<Salle> salles, ListReservationActivity activity) {

        this.salles = salles;
        this.context = context;
        this.activity = activity;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_events_rv, parent, false);
        return new MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        reservationAdapter = new ReservationAdapter(activity, salles.get(position).getReservations(), activity);

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);

        holder.rvtEvent.setLayoutManager(layoutManager);

        // A fresh layout manager and adapter are set on each bind because holders are recycled
        // between rooms; an empty reservation list switches the row to the blank-event adapter
        // instead.
        if (salles.get(position).getReservations().size() > 0) {
            holder.rvtEvent.setAdapter(reservationAdapter);
        } else {
            holder.rvtEvent.setAdapter(new EventBlankAdapter(context, PlanningFunction.getListeEvent(salles.get(position).getCodeSalle(), 1), activity));
        }
    }


    @Override
    public int getItemCount() {
        return salles.size();
    }

    @Override
    public long getItemId(int position) {
        // Returns the row index itself, so the id given to a room changes if the list is
        // reordered.
        return position;
    }

}
