/*
 * Lists the pending bloc reservation requests for ListReservationActivity and shares selection
 * state with it. A tap toggles a single selection and records the index in the activity's
 * demandeReservationBlocSelected, with -1 for none. A long press turns the row into a drag: it
 * hides the list, fills the activity's drag card, and after a short delay moves that card under
 * the finger, using the last raw touch point kept in xMove and yMove. The delete button applies
 * the same toggle, then asks for confirmation and calls the web service before removing the row.
 */
package com.ixsalin.clinisys.planningbloc.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixsalin.clinisys.planningbloc.R;
import com.ixsalin.clinisys.planningbloc.activity.ListReservationActivity;
import com.ixsalin.clinisys.planningbloc.helper.Alerte;
import com.ixsalin.clinisys.planningbloc.helper.DateFunction;
import com.ixsalin.clinisys.planningbloc.helper.OtherFunction;
import com.ixsalin.clinisys.planningbloc.helper.RearrangeableLayout;
import com.ixsalin.clinisys.planningbloc.model.ReservationBLOC;
import com.ixsalin.clinisys.planningbloc.webservice.WebServiceMedecinEventsService;

import java.util.ArrayList;

public class ReservationBlocAdapter extends RecyclerView.Adapter<ReservationBlocAdapter.MyViewHolder> {
    private Context context;
    private ArrayList<ReservationBLOC> reservations = new ArrayList<>();
    private ListReservationActivity activity;

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtActe, txtDateProp,txtPatient, txtChirurgien;
        View btnSupprimer;
        LinearLayout linearLayoutContainer;

        MyViewHolder(View itemView) {
            super(itemView);
            txtActe = (TextView) itemView.findViewById(R.id.txtActe);
            txtDateProp = (TextView) itemView.findViewById(R.id.txtDateProp);
            txtPatient = (TextView) itemView.findViewById(R.id.txtPatient);
            txtChirurgien = (TextView) itemView.findViewById(R.id.txtChirurgien);
            btnSupprimer = itemView.findViewById(R.id.btnSupprimer);
            linearLayoutContainer= (LinearLayout) itemView.findViewById(R.id.linearLayoutContainer);
        }
    }

    public ReservationBlocAdapter(Context context, ArrayList<ReservationBLOC> reservations,ListReservationActivity activity) {
        // Kept by reference, so selection flags and removals change the caller's list too.
        this.reservations = reservations;
        this.context = context;
        this.activity = activity;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_reservation, parent, false);

        return new MyViewHolder(itemView);
    }

    final Handler handler = new Handler();
    /**
     * Raw screen coordinates of the last touch on any row, read by the drag placement after a long
     * press.
     */
    float  xMove = 0,yMove = 0;
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final ReservationBLOC reservation = reservations.get(position);
        holder.txtActe.setText(OtherFunction.fromHtml("Acte: <b>"+reservation.getActeBloc().getLiblele()+ "</b>"));
        holder.txtDateProp.setText("");
        holder.txtPatient.setText(OtherFunction.fromHtml("NumDoss : <b>"+ reservation.getNumDoss()+"</b>"+" Patient : <b>" +reservation.getNomPatient()+ " "+reservation.getPrenom()+ "</b>"+"<br> Chirurgien: <b>" + reservation.getCodeMedecinChirurgien().getNomMed() + "</b>"+"  Date Propos : <b>"+DateFunction.getDisplayDate(reservation.getDatePropose())+"</b>"));
        holder.txtChirurgien.setText("");
        // Highlights the selected request in light blue; other rows are reset to white because
        // views are recycled.
        if(reservation.isSelected()){
            holder.itemView.setBackgroundColor(Color.parseColor("#BBDEFB"));
        }else{
            holder.itemView.setBackgroundColor(Color.WHITE);
        }
        // The position stored as the view id lets the listeners find the row from the view they
        // receive.
        holder.itemView.setId(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    int pos = view.getId();
                    if(reservations.get(pos).isSelected()){
                        // deselectionerTous returns the list, which is assigned back, so at most
                        // one request ends up selected.
                        reservations = ReservationBLOC.deselectionerTous(reservations);
                        reservations.get(pos).setSelected(false);
                        activity.demandeReservationBlocSelected = -1;
                    }else{
                        reservations = ReservationBLOC.deselectionerTous(reservations);
                        reservations.get(pos).setSelected(true);
                        activity.demandeReservationBlocSelected = pos;
                    }
                    // Every row is redrawn so that the previous highlight is cleared along with
                    // the new one being set.
                    notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        holder.itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Only positive raw values are kept; a zero or negative reading leaves the last
                // point in place.
                if(event.getRawX()>0)
                    xMove=event.getRawX();
                if(event.getRawY()>0)
                    yMove=event.getRawY();
                // Returning false lets the click and long-click listeners still receive the
                // gesture.
                return false;
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View view) {
                int pos = view.getId();
                // The request for the drag card is read from the position captured at bind time,
                // while the selected index uses the view id.
                final ReservationBLOC rsv = reservations.get(position);
                activity.hideListDemande();
                activity.showDragEvent();
                activity.demandeReservationBlocSelected = pos;
                activity.txtDatePropDrag.setText(OtherFunction.fromHtml("Date Pr : <b>"+DateFunction.getDisplayDate(rsv.getDatePropose())+"<b>"));
                activity.txtNumDossDrag.setText(OtherFunction.fromHtml("Nº Doss : <b>"+rsv.getNumDoss()+"<b>"));
                activity.txtChirurgienDrag.setText(OtherFunction.fromHtml("Patient : <b>"+rsv.getNomPatient()+ " "+rsv.getPrenom()+"<b>"));
                // The container stays hidden until it has been moved under the finger, so it never
                // shows at its old place.
                activity.linearLayoutContainer.setVisibility(View.INVISIBLE);
                // The 10 ms delay lets the layout changes from the calls above run before the
                // container's position and size are read.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DisplayMetrics displayMetrics = new DisplayMetrics();
                        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                        int screenHeight = displayMetrics.heightPixels;
                        int screenWidth = displayMetrics.widthPixels;
                        activity.rearrangeable_layout.prepareTouch(activity.linearLayoutContainer.getX(),activity.linearLayoutContainer.getY());
                        // If prepareTouch finds no child at the container's position, nothing is
                        // moved and the container stays invisible.
                        if ( activity.rearrangeable_layout.mSelectedChild != null) {
                            RearrangeableLayout.LayoutParams params = (RearrangeableLayout.LayoutParams)  activity.rearrangeable_layout.mSelectedChild.getLayoutParams();
                            // The finger point is changed from screen coordinates to the grid's
                            // frame by subtracting the space outside the grid, then moved back by
                            // half the card. For example, with screen width 1080, grid width 800,
                            // card width 200 and xMove 600, left = 600 − 280 − 100 = 220.
                            params.left = xMove - (screenWidth-activity.rvEventGrid.getWidth())-activity.linearLayoutContainer.getWidth()/2;
                            params.top = yMove - (screenHeight-activity.rvEventGrid.getHeight())-activity.linearLayoutContainer.getHeight()/2;
                             activity.rearrangeable_layout.layoutSelectedChild(params);

                             activity.linearLayoutContainer.invalidate();  activity.linearLayoutContainer.setVisibility(View.VISIBLE);
                            Alerte.vibrate(context,50);
                        }
                    }
                },10);
                return false;
            }
        });

        // The delete button first toggles the selection like a tap, so the request being deleted
        // is highlighted while the dialog is open.
        holder.btnSupprimer.setId(position);holder.btnSupprimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final int pos = view.getId();
                final ReservationBLOC reservation = reservations.get(pos);
                if(reservations.get(pos).isSelected()){
                    reservations = ReservationBLOC.deselectionerTous(reservations);
                    reservations.get(pos).setSelected(false);
                    activity.demandeReservationBlocSelected = -1;
                }else{
                    reservations = ReservationBLOC.deselectionerTous(reservations);
                    reservations.get(pos).setSelected(true);
                    activity.demandeReservationBlocSelected = pos;
                }
                notifyDataSetChanged();
                new MaterialDialog.Builder(context)
                        .title("Confirmation")
                        .content("Voulez-vous supprimer cette demande ? ")
                        .positiveText("OK")
                        .negativeText("Annuler")
                        .autoDismiss(false)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull final MaterialDialog dialog, @NonNull DialogAction which) {

                                // Called directly in the dialog callback; the result message
                                // decides what happens next.
                                String msg  = WebServiceMedecinEventsService.deleteReservationBLOC(reservation,activity.user.getUserName());
                                // Success is recognised only by this exact message, compared
                                // without regard to case; any other text is shown as a failure.
                                if(msg.equalsIgnoreCase("La demande de planification bloc est supprimée")){
                                    Alerte.getAlerte(context,true,msg);
                                    // Removes the request at the index captured when the button
                                    // was clicked, then rebinds so later rows get their new ids.
                                    reservations.remove(pos);
                                    notifyDataSetChanged();
                                }else{
                                    Alerte.getAlerte(context,false,msg);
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
        });

    }

    @Override
    public int getItemCount() {
        return reservations.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
}
