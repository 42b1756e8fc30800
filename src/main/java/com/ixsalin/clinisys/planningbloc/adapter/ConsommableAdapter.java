/*
 * Lists order line items in a RecyclerView using one of two row layouts: one shows the QteAnest
 * and QtePans quantities, the other shows only the Quantite. The layout is chosen once, in the
 * constructor, from the first item. The view holder and the binding both follow that choice for
 * every row.
 */
package com.ixsalin.clinisys.planningbloc.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixsalin.clinisys.planningbloc.R;
import com.ixsalin.clinisys.planningbloc.model.DetailBonCmd;

import java.util.ArrayList;

public class ConsommableAdapter extends RecyclerView.Adapter<ConsommableAdapter.MyViewHolder> {

    private ArrayList<DetailBonCmd> listDetailBonCmds = new ArrayList<>();
    boolean onlyQte;
    private Context context;

    public ConsommableAdapter(Context context, ArrayList<DetailBonCmd> listDetailBonCmds) {
        this.listDetailBonCmds = listDetailBonCmds;
        // onlyQte is true when the first item's QteAnest is null or empty. The list must therefore
        // hold at least one item, and every row is drawn in the layout that this first item
        // selects.
        this.onlyQte = listDetailBonCmds.get(0).getQteAnest() == null || listDetailBonCmds.get(0).getQteAnest().isEmpty();
        this.context = context;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
        TextView txtDes, txtQteAnes, txtQtePans, txtCode, txtQte;
        LinearLayout linSection;

        public MyViewHolder(View view) {
            super(view);
            txtDes = (TextView) view.findViewById(R.id.txtDes);
            // Only the views of the inflated layout are looked up; the other quantity fields stay
            // null and are never touched in onBindViewHolder.
            if(!onlyQte) {
                txtQteAnes = (TextView) view.findViewById(R.id.txtQteAnes);
                txtQtePans = (TextView) view.findViewById(R.id.txtQtePans);
            } else {
                txtQte = (TextView) view.findViewById(R.id.txtQte);
            }

            linSection = (LinearLayout) view.findViewById(R.id.linSection);
            txtCode = (TextView) view.findViewById(R.id.txtCode);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        View itemView;
        if(!onlyQte) {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_detail_bon_cmd, parent, false);
        } else {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_detail_bon_cmd_with_qteonly, parent, false);
        }

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position){
        holder.txtDes.setText(listDetailBonCmds.get(position).getDesart());
        if(!onlyQte) {
            // Removing ".000" turns a value such as "2.000" into "2", while "2.500" is left
            // unchanged.
            holder.txtQteAnes.setText(listDetailBonCmds.get(position).getQteAnest().replace(".000", ""));
            holder.txtQtePans.setText(listDetailBonCmds.get(position).getQtePans().replace(".000", ""));
        } else {
            holder.txtQte.setText(listDetailBonCmds.get(position).getQuantite().replace(".000", ""));
        }

        holder.txtCode.setText(listDetailBonCmds.get(position).getCodart());

        // Rows alternate between white on odd positions and a pale tint on even ones, the same
        // pattern as the client list.
        if((position % 2) == 1) holder.linSection.setBackgroundColor(Color.WHITE); else holder.linSection.setBackgroundColor(Color.parseColor("#EFF8FB"));
    }

    @Override
    public int getItemCount(){
        return listDetailBonCmds.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
}
