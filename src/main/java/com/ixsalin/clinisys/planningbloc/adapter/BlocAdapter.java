/*
 * Adapts a list of Bloc objects for a spinner-style view. The closed view of every position is the
 * same 30 dp hospital icon, while each drop-down row shows that bloc's label as centred black
 * text.
 */
package com.ixsalin.clinisys.planningbloc.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsalin.clinisys.planningbloc.R;
import com.ixsalin.clinisys.planningbloc.model.Bloc;

import java.util.List;

public class BlocAdapter extends ArrayAdapter<Bloc> {
    private Context context;
    private List<Bloc> blocs;

    /**
     * The same list is given to ArrayAdapter and kept in blocs, which getCount, getItem and
     * getDropDownView read.
     */
    public BlocAdapter(Context context, int textViewResourceId, List<Bloc> objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.blocs = objects;
    }

    @Override
    public int getCount(){
        return blocs.size();
    }

    @Override
    public Bloc getItem(int position){
        return blocs.get(position);
    }

    @Override
    public long getItemId(int position){
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView img = new ImageView(context);
        try {
            // Converts 30 dp to pixels using the screen density, for example 60 px at a density of
            // 2.0, for a square icon.
            int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,30, context.getResources().getDisplayMetrics());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
            img.setLayoutParams(params);
            img.setImageResource(R.drawable.hospital_50);
        } catch(Exception e) {
            e.printStackTrace();
        }

        return img;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView txt = new TextView(context);
        txt.setTextColor(Color.BLACK);
        txt.setGravity(Gravity.CENTER);
        txt.setText(blocs.get(position).getLibBloc());
        // setHeight takes pixels, so the row is 60 px tall whatever the screen density.
        txt.setHeight(60);
        return txt;
    }
}
