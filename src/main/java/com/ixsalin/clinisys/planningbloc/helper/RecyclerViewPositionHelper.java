/*
 * Wraps one RecyclerView and answers visible-position questions by casting its layout manager to
 * LinearLayoutManager. Instances are made only through createHelper.
 */
package com.ixsalin.clinisys.planningbloc.helper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Reads the visible positions of a RecyclerView laid out by a LinearLayoutManager (or a
 * GridLayoutManager, which extends it).
 */
public class RecyclerViewPositionHelper {
    private final RecyclerView recyclerView;

    private RecyclerViewPositionHelper(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public static RecyclerViewPositionHelper createHelper(RecyclerView recyclerView) {
        return new RecyclerViewPositionHelper(recyclerView);
    }

    /**
     * Adapter position of the first row at least partly on screen, or RecyclerView.NO_POSITION
     * (-1) when nothing is laid out.
     */
    public int findFirstVisibleItemPosition() {
        // Any other layout manager throws ClassCastException, and a RecyclerView without one
        // throws NullPointerException.
        return ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
    }
}
