/*
 * Fills the empty cells of the planning grid: one row per event in the given list, each one hour
 * tall, painted in the grid color and showing no text. Two listeners on each row work together
 * through the shared heureTouched field. The touch listener records which hour the finger went
 * down in. The long-click listener then opens the reservation screen of ListReservationActivity
 * for that hour, the selected bloc and the room of the touched event.
 */
package com.ixsalin.clinisys.planningbloc.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixsalin.clinisys.planningbloc.R;
import com.ixsalin.clinisys.planningbloc.activity.ListReservationActivity;
import com.ixsalin.clinisys.planningbloc.helper.Alerte;
import com.ixsalin.clinisys.planningbloc.helper.PlanningFunction;
import com.ixsalin.clinisys.planningbloc.model.Bloc;
import com.ixsalin.clinisys.planningbloc.model.Event;
import com.ixsalin.clinisys.planningbloc.model.Salle;
import com.ixsalin.clinisys.planningbloc.param.Config;

import java.util.ArrayList;

public class EventBlankAdapter extends RecyclerView.Adapter<EventBlankAdapter.MyViewHolder> {
    private Context context;
    private ArrayList<Event> events = new ArrayList<>();
    /**
     * Read for its rooms list, selected bloc, date text, demande list and selected demande index,
     * and used to start the reservation screen.
     */
    ListReservationActivity listReservationActivity;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtEvent;
        public MyViewHolder(View itemView) {
            super(itemView);
            txtEvent= (TextView) itemView.findViewById(R.id.txtEvent);
        }
    }
    public EventBlankAdapter(Context context,ArrayList<Event> events,ListReservationActivity listReservationActivity) {
        this.events =  events;
        this.context =  context;
        this.listReservationActivity = listReservationActivity;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_event, parent, false);

        return new MyViewHolder(itemView);
    }

    /**
     * Fractional hour of the last finger-down on any row. It is shared by all rows and cast to int
     * when the long click reads it.
     */
    float heureTouched = 0;

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.txtEvent.setText("");
        holder.txtEvent.setBackgroundColor(Color.parseColor(Config.COLOR_GRID));
        ViewGroup.LayoutParams params=  holder.itemView.getLayoutParams();
        // Same height formula as the hour labels in HeureAdapter, so each grid row lines up with
        // its hour label.
        params.height  = Config.HEUREHEIGHT * Config.ZOOM;
        holder.itemView.setLayoutParams(params);
        // The position is stored as the view id so both listeners can read it back from the view
        // they receive.
        holder.itemView.setId(position);
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View view) {
                int pos = view.getId();
                final Event event = events.get(pos);
                try {

                    // The room comes from the touched event's salle code and the bloc from the
                    // activity's current selection.
                    Salle salle= PlanningFunction.findSalleByCode(listReservationActivity.salles,event.getSalle());
                    Bloc blc = listReservationActivity.blocSelected;
                    // When the demande list is shown, the demande at
                    // demandeReservationBlocSelected is passed in "planification" mode; otherwise
                    // the screen opens in "demande" mode with no demande.
                    if(listReservationActivity.listDemandeISVISIBLE){
                        listReservationActivity.startDemandeSansAdmissionActivityFromGrid(blc,salle, listReservationActivity.txtDate.getText().toString(), (int) heureTouched,"planification",listReservationActivity.listDemandeReservationBloc.get(listReservationActivity.demandeReservationBlocSelected));
                    }else {
                        listReservationActivity.startDemandeSansAdmissionActivityFromGrid(blc,salle, listReservationActivity.txtDate.getText().toString(), (int) heureTouched,"demande",null);
                    }
                    Alerte.vibrate(context,100);
                } catch (Exception e) {
                    Log.d("exception",e.getMessage());
                }
                return false;
            }
        });
        holder.itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // view.getY() is the row's top inside the list and event.getY() is the offset
                    // within the row, so their sum divided by the row height gives the hour. For
                    // example, with a row height of 60, a touch 30 below the top of a row placed
                    // at 120 gives 2.5, which the long click uses as hour 2.
                    heureTouched = (view.getY()+event.getY())/(Config.HEUREHEIGHT * Config.ZOOM);
                }
                // Returning false leaves the touch unconsumed, so the same gesture can still reach
                // the long-click listener.
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {return events.size();}
    @Override
    public long getItemId(int i) { return i;}

}
