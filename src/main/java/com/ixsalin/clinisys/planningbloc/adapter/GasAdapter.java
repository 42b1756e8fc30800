/*
 * Shows an editable list of gases for FacturationActeActivity: each row holds the code and label,
 * the duration and a quantity field. Quantity edits are written straight back into the Gas objects
 * of the given list. The list is held by reference, so both edits and removals are seen by whoever
 * passed it in. The quantity field's tag holds the bound position and links the single watcher of
 * each holder to its current item.
 */
package com.ixsalin.clinisys.planningbloc.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixsalin.clinisys.planningbloc.R;
import com.ixsalin.clinisys.planningbloc.activity.FacturationActeActivity;
import com.ixsalin.clinisys.planningbloc.model.Gas;

import java.util.ArrayList;

public class GasAdapter extends RecyclerView.Adapter<GasAdapter.MyViewHolder> {
    private Context context;
    private ArrayList<Gas> gasses = new ArrayList<>();
    private FacturationActeActivity activity;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtCode,txtDuree;
        EditText txtQte;View btnSupp;
        public MyViewHolder(View itemView) {
            super(itemView);
            txtCode= (TextView) itemView.findViewById(R.id.txtCode);
            txtDuree= (TextView) itemView.findViewById(R.id.txtDuree);
            txtQte= (EditText) itemView.findViewById(R.id.txtQte);
            // The watcher is added once per holder here rather than on each bind, so recycled rows
            // do not collect extra watchers.
            txtQte.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The tag is null until the first bind, so any text set before then is
                    // ignored.
                    if(txtQte.getTag()!=null){
                        try {
                            Gas g = gasses.get((Integer) txtQte.getTag());
                            // Empty or non-numeric text, such as a cleared field, throws
                            // NumberFormatException; it is caught and the previous quantity stays
                            // in place.
                            g.setQte(Integer.valueOf(s.toString()));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            btnSupp= itemView.findViewById(R.id.btnSupp);
        }
    }
    public GasAdapter(Context context,ArrayList<Gas> gasses, FacturationActeActivity activity) {
        this.gasses =  gasses;
        this.context =  context;
        this.activity = activity;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_gas, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // The code and the label are joined by "||" in one text view.
        holder.txtCode.setText(gasses.get(position).getCodGas()+"||"+gasses.get(position).getDesGas());
        holder.txtDuree.setText(""+gasses.get(position).getDuree());

        // The tag must point at the bound item before setText fires the watcher
        holder.txtQte.setTag(position);
        // This setText fires the watcher, which writes the same quantity back into the item.
        holder.txtQte.setText(""+gasses.get(position).getQte());

        // The position stored as the button id tells the click listener which row to remove.
        holder.btnSupp.setId(position);
        holder.btnSupp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = view.getId();
                gasses.remove(pos);
                // Rebinding every row refreshes the positions stored in button ids and quantity
                // tags, which shift after a removal.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {return gasses.size();}
    @Override
    public long getItemId(int i) { return i;}

}
