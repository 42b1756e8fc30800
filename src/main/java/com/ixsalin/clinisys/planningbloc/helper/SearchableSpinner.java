/*
 * Each open builds a new dialog, list and filter state, so nothing is kept from one opening to the
 * next. filter keeps two lists in step, the texts shown and their adapter indexes, and rebuilds
 * both each time the search text changes. Title and button text are read when the dialog opens.
 */
package com.ixsalin.clinisys.planningbloc.helper;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Spinner that opens a dialog with a search field and the adapter's items instead of the usual
 * drop-down. The openSpinner methods of the screens open it with a synthetic ACTION_UP. Picking an
 * item selects its position in the full adapter list, so the OnItemSelectedListener fires and
 * getSelectedItem returns the adapter's own item.
 */
public class SearchableSpinner extends Spinner {

    /**
     * Read at each performClick, so a change takes effect on the next opening. The defaults are an
     * empty title and "Fermer".
     */
    String title = "";
    String positiveButton = "Fermer";

    public SearchableSpinner(Context context) {
        super(context);
    }

    public SearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPositiveButton(String positiveButton) {
        this.positiveButton = positiveButton;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any ACTION_UP opens the dialog, wherever the finger lifts. Returning true for every
        // event keeps the Spinner's own drop-down from ever opening.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
        }
        return true;
    }

    /**
     * Nothing opens while the spinner has no adapter.
     */
    @Override
    public boolean performClick() {
        final SpinnerAdapter adapter = getAdapter();
        if (adapter == null) {
            return false;
        }
        // positions holds, for each row shown in the dialog, its index in the adapter.
        final ArrayList<Integer> positions = new ArrayList<>();
        final ArrayList<String> items = new ArrayList<>();
        // The adapter shows the items list itself, so after filter changes that list,
        // notifyDataSetChanged is enough to refresh it.
        final ArrayAdapter<String> itemsAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, items);

        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText edtSearch = new EditText(getContext());
        edtSearch.setSingleLine(true);
        edtSearch.setHint("Rechercher");
        ListView listView = new ListView(getContext());
        listView.setAdapter(itemsAdapter);
        layout.addView(edtSearch);
        layout.addView(listView);

        final AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setTitle(title)
                .setView(layout)
                .setPositiveButton(positiveButton, null)
                .create();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is the row in the filtered list, and positions maps it back to the
                // adapter. For example, if the search keeps adapter rows 2 and 5, tapping the
                // second row selects 5.
                setSelection(positions.get(position));
                dialog.dismiss();
            }
        });
        // A row is kept when its text, lowercased, contains the lowercased search text.
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                filter(adapter, s.toString(), positions, items);
                itemsAdapter.notifyDataSetChanged();
            }
        });
        // contains("") is always true, so the first fill lists every item.
        filter(adapter, "", positions, items);
        itemsAdapter.notifyDataSetChanged();
        dialog.show();
        return true;
    }

    void filter(SpinnerAdapter adapter, String text, ArrayList<Integer> positions, ArrayList<String> items) {
        // The search text and each item are both lowercased with the default locale, so the match
        // ignores case.
        String search = text.toLowerCase(Locale.getDefault());
        positions.clear();
        items.clear();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each item is shown by String.valueOf, that is by its toString, and a null item shows
            // as "null".
            String item = String.valueOf(adapter.getItem(i));
            if (item.toLowerCase(Locale.getDefault()).contains(search)) {
                positions.add(i);
                items.add(item);
            }
        }
    }
}
