/*
 * Draws the hour labels beside the planning grid: 24 rows, from 0:00 to 23:00, each as tall as an
 * event row. A row is drawn red and bold when its hour equals Config.CURRENT_HOUR and the day of
 * the activity's calendar matches the day of its fullDate. Every other row is grey.
 */
package com.ixsalin.clinisys.planningbloc.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixsalin.clinisys.planningbloc.R;
import com.ixsalin.clinisys.planningbloc.activity.ListReservationActivity;
import com.ixsalin.clinisys.planningbloc.helper.DateFunction;
import com.ixsalin.clinisys.planningbloc.model.Heure;
import com.ixsalin.clinisys.planningbloc.param.Config;

import java.util.ArrayList;
import java.util.Calendar;

public class HeureAdapter extends RecyclerView.Adapter<HeureAdapter.MyViewHolder> {
    private Context context;
    private ArrayList<Heure> heures = new ArrayList<>();
    private ListReservationActivity listReservationActivity;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtHeure;View ligneHeure;
        public MyViewHolder(View itemView) {
            super(itemView);
            txtHeure= (TextView) itemView.findViewById(R.id.txtHeure);
            ligneHeure= itemView.findViewById(R.id.ligneHeure);
        }
    }
    public HeureAdapter(Context context,ListReservationActivity listReservationActivity) {
        // Built once here, because the hour rows do not depend on the date; the dates are read
        // only at bind time.
        this.heures = getListeHeure();
        this.context =  context;
        this.listReservationActivity = listReservationActivity;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_heure, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.txtHeure.setText(heures.get(position).getHeure() + ":00 ");
        // Both calendars are cloned and set to midnight so that only the day is compared and the
        // calendars they came from are not changed.
        Calendar currentDate = (Calendar) DateFunction.getDateCalender(listReservationActivity.fullDate).clone();
        currentDate.set(Calendar.HOUR_OF_DAY, 0);
        currentDate.set(Calendar.MINUTE, 0);
        currentDate.set(Calendar.SECOND, 0);
        currentDate.set(Calendar.MILLISECOND, 0);
        Calendar dateSelected = (Calendar) listReservationActivity.calendar.clone();
        dateSelected.set(Calendar.HOUR_OF_DAY, 0);
        dateSelected.set(Calendar.MINUTE, 0);
        dateSelected.set(Calendar.SECOND, 0);
        dateSelected.set(Calendar.MILLISECOND, 0);

        // For example, with CURRENT_HOUR 14, only the "14:00 " row turns red, and only while the
        // selected day matches the day of fullDate.
        if(heures.get(position).getHeure()==Config.CURRENT_HOUR && currentDate.getTimeInMillis() == dateSelected.getTimeInMillis()){
            holder.ligneHeure.setBackgroundColor(Color.RED);
            holder.txtHeure.setTextColor(Color.RED);
            holder.txtHeure.setTypeface(null, Typeface.BOLD);

        }else {
            // Recycled rows may have been red before, so the grey color and the normal weight are
            // set back explicitly.
            holder.ligneHeure.setBackgroundColor(Color.parseColor("#9e9e9e"));
            holder.txtHeure.setTextColor(Color.parseColor("#9e9e9e"));
            holder.txtHeure.setTypeface(null, Typeface.NORMAL);
        }

        ViewGroup.LayoutParams params=  holder.itemView.getLayoutParams();
        // Same height formula as EventBlankAdapter rows, which keeps each label level with its
        // grid row.
        params.height  = Config.HEUREHEIGHT * Config.ZOOM;
        holder.itemView.setLayoutParams(params);

    }

    @Override
    public int getItemCount() {return heures.size();}
    public ArrayList<Heure> getListeHeure() {
        ArrayList<Heure> h = new ArrayList<>();
        // One Heure for each index from 0 to 23, so a row's position equals its hour.
        for (int i = 0; i < 24; i++) {
            h.add(new Heure(i));
        }
        return h;
    }

    @Override
    public long getItemId(int i) { return i;}

}
