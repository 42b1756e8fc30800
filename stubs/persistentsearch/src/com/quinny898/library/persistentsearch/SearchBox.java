// Small replacement of the persistentsearch library's com.quinny898.library.persistentsearch.SearchBox
// view, written from its only caller, AffectationDossierActivity: the members it calls and nothing more.
package com.quinny898.library.persistentsearch;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A search field built in code: an EditText and, on its right, a close button. The field is hidden
 * until revealFromMenuItem opens the box. Every text change calls onSearchTermChanged, the IME search
 * action (or Enter) calls onSearch. The close button clears a non-empty field (onSearchCleared) or
 * closes the box when the field is empty (onSearchClosed). There is no menu button, so
 * MenuListener.onMenuClick is never called, and no suggestions, so onResultClick is never called.
 */
public class SearchBox extends RelativeLayout {

    public interface MenuListener {
        void onMenuClick();
    }

    public interface SearchListener {
        void onSearchOpened();

        void onSearchCleared();

        void onSearchClosed();

        void onSearchTermChanged(String term);

        void onSearch(String term);

        void onResultClick(SearchResult result);
    }

    private final EditText field;
    private final ImageButton close;
    private MenuListener menuListener;
    private SearchListener searchListener;

    public SearchBox(Context context) {
        this(context, null);
    }

    public SearchBox(Context context, AttributeSet attrs) {
        super(context, attrs);

        close = new ImageButton(context);
        close.setId(View.generateViewId());
        close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        close.setBackgroundColor(0);
        close.setContentDescription("Fermer");
        LayoutParams closeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        closeParams.addRule(ALIGN_PARENT_END);
        closeParams.addRule(CENTER_VERTICAL);
        addView(close, closeParams);

        field = new EditText(context);
        field.setId(View.generateViewId());
        field.setSingleLine(true);
        field.setInputType(InputType.TYPE_CLASS_TEXT);
        field.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        field.setHint("Rechercher");
        LayoutParams fieldParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        fieldParams.addRule(ALIGN_PARENT_START);
        fieldParams.addRule(START_OF, close.getId());
        fieldParams.addRule(CENTER_VERTICAL);
        addView(field, fieldParams);

        field.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (searchListener != null) {
                    searchListener.onSearchTermChanged(s.toString());
                }
            }
        });
        field.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN;
                if (actionId != EditorInfo.IME_ACTION_SEARCH && !enter) {
                    return false;
                }
                if (searchListener != null) {
                    searchListener.onSearch(getSearchText());
                }
                return true;
            }
        });
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!getSearchText().isEmpty()) {
                    field.setText("");
                    if (searchListener != null) {
                        searchListener.onSearchCleared();
                    }
                } else {
                    field.setVisibility(GONE);
                    close.setVisibility(GONE);
                    if (searchListener != null) {
                        searchListener.onSearchClosed();
                    }
                }
            }
        });

        field.setVisibility(GONE);
        close.setVisibility(GONE);
    }

    /** Opens the box: shows the field, focuses it and calls onSearchOpened. The ids are not used. */
    public void revealFromMenuItem(int menuItemId, Activity activity) {
        setVisibility(VISIBLE);
        field.setVisibility(VISIBLE);
        close.setVisibility(VISIBLE);
        field.requestFocus();
        if (searchListener != null) {
            searchListener.onSearchOpened();
        }
    }

    public void setMenuListener(MenuListener listener) {
        menuListener = listener;
    }

    public void setSearchListener(SearchListener listener) {
        searchListener = listener;
    }

    /** The field's text, never null. */
    public String getSearchText() {
        return field.getText().toString();
    }

    /** Sets the field's text; this calls onSearchTermChanged with it. */
    public void setSearchString(String text) {
        field.setText(text == null ? "" : text);
        field.setSelection(field.getText().length());
    }
}
