package com.braneto.yuva;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class SearchTest extends StandInCase {

    private RecyclerView rows;

    private List<String> search(Search screen, String query, int expected) throws InterruptedException {
        ((SearchView) screen.findViewById(R.id.search)).setQuery(query, false);
        waitFor(() -> rows.getAdapter().getItemCount() == expected && rows.getChildCount() == expected);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            names.add(texts(rows.getChildAt(i)).get(1));
        }
        return names;
    }

    @Test
    public void filtersByNameCategoryOrNumber() throws Exception {
        Search screen = open(Search.class, new Intent(app, Search.class));
        rows = screen.findViewById(R.id.searchRV);
        waitFor(() -> rows.getAdapter() != null && rows.getChildCount() == 7);
        assertEquals(List.of("RK", "Ravi Kumar", "9876500001", "In Blood Donors"), texts(rows.getChildAt(0)));

        assertEquals(List.of("Ravi Kumar"), search(screen, "rAVI", 1));
        assertEquals(List.of("Suresh Patil", "Mohan Das", "Farah Khan"), search(screen, "LECTRIC", 3));
        assertEquals(List.of("Priya Nair"), search(screen, "500021", 1));
        assertEquals(7, search(screen, "", 7).size());
    }

    @Test
    public void failedLoadClosesTheDialogAndTypingIsSafe() throws Exception {
        backend.stop();
        Search screen = open(Search.class, new Intent(app, Search.class));
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        ((SearchView) screen.findViewById(R.id.search)).setQuery("ravi", false);
        waitFor(() -> !loading.isShowing());
        assertFalse(loading.isShowing());
    }
}
