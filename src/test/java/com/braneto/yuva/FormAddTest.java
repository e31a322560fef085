package com.braneto.yuva;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class FormAddTest extends StandInCase {

    private FormAdd form(String categoryID, String bloodGroupExists) {
        return open(FormAdd.class, new Intent(app, FormAdd.class)
                .putExtra("categoryID", categoryID).putExtra("bloodGroupExists", bloodGroupExists));
    }

    private static void fill(FormAdd form, String name, String mobile, boolean terms) {
        ((EditText) form.findViewById(R.id.name)).setText(name);
        ((EditText) form.findViewById(R.id.mobile)).setText(mobile);
        ((CheckBox) form.findViewById(R.id.checkBox)).setChecked(terms);
        form.findViewById(R.id.addBtn).performClick();
    }

    @Test
    public void checksThenStoresTheEntry() throws Exception {
        FormAdd form = form("3", "0");
        assertTrue(form.findViewById(R.id.address).isShown());
        assertFalse(form.findViewById(R.id.rl1).isShown());
        fill(form, "", "", true);
        assertEquals("Name and Contact Number is required", ShadowToast.getTextOfLatestToast());
        fill(form, "Meera Iyer", "9876500023", false);
        assertEquals("Please Accept our Terms & Conditions", ShadowToast.getTextOfLatestToast());
        fill(form, "Meera Iyer", "9876500023", true);
        Dialog done = dialogTitled("Entry Submitted!");
        assertNotNull(done);

        CategoryDetail tutors = open(CategoryDetail.class, CategoryDetailTest.category(app, "3", "3", "Tutors", "0", "0"));
        RecyclerView entries = tutors.findViewById(R.id.CategoryDetailRV);
        waitFor(() -> entries.getChildCount() == 3);
        assertEquals("Meera Iyer", texts(entries.getChildAt(2)).get(1));

        done.findViewById(R.id.confirm_button).performClick();
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void bloodGroupComesFromTheChips() {
        FormAdd form = form("1", "1");
        assertFalse(form.findViewById(R.id.address).isShown());
        assertFalse(form.findViewById(R.id.label3).isShown());
        assertTrue(form.findViewById(R.id.rl1).isShown());
        fill(form, "Meera Iyer", "9876500023", true);
        assertEquals("Name, Contact Number and Blood Group is required", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.BG3).performClick();
        assertEquals("B+", ((EditText) form.findViewById(R.id.bloodGroup)).getText().toString());
    }

    @Test
    public void refusedEntryShowsError() throws Exception {
        fill(form("99", "0"), "Meera Iyer", "9876500023", true);
        assertNotNull(dialogTitled("Error!"));
    }
}
