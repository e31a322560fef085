package com.braneto.yuva;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.List;

import org.junit.Test;

public class CategoryDetailTest extends StandInCase {

    /** Opens a category with the extras that a tap on its card gives. */
    static Intent category(android.content.Context context, String id, String count, String name, String address, String bloodGroup) {
        return new Intent(context, CategoryDetail.class).putExtra("categoryID", id).putExtra("count", count)
                .putExtra("countDesc", name).putExtra("addressExists", address).putExtra("bloodGroupExists", bloodGroup);
    }

    private RecyclerView entries(CategoryDetail detail, int count) throws InterruptedException {
        RecyclerView entries = detail.findViewById(R.id.CategoryDetailRV);
        waitFor(() -> entries.getChildCount() == count);
        return entries;
    }

    @Test
    public void addressCategoryListsAddressesAndCalls() throws Exception {
        CategoryDetail detail = open(CategoryDetail.class, category(app, "2", "3", "Electricians", "1", "0"));
        assertEquals(List.of("3", "Electricians"), List.of(
                texts(detail.findViewById(R.id.count)).get(0), texts(detail.findViewById(R.id.countDesc)).get(0)));
        RecyclerView entries = entries(detail, 3);
        assertEquals(List.of("SP", "Suresh Patil", "9876500011", "MG Road, Pune"), texts(entries.getChildAt(0)));
        assertEquals(List.of("MD", "Mohan Das", "9876500012", "--Not Specified--"), texts(entries.getChildAt(1)));

        entries.getChildAt(0).findViewById(R.id.mobile).performClick();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(detail).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", started().getAction());
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        entries.getChildAt(0).findViewById(R.id.mobile).performClick();
        Intent call = started();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:9876500011", call.getDataString());
    }

    @Test
    public void bloodGroupCategoryShowsBloodGroupsInAGrid() throws Exception {
        CategoryDetail detail = open(CategoryDetail.class, category(app, "1", "2", "Blood Donors", "0", "1"));
        RecyclerView entries = entries(detail, 2);
        assertEquals(List.of("RK", "Ravi Kumar", "9876500001", "O+"), texts(entries.getChildAt(0)));
        assertTrue(entries.getLayoutManager() instanceof GridLayoutManager);
    }

    @Test
    public void categoryWithAddressAndBloodGroupShowsBloodGroups() throws Exception {
        CategoryDetail detail = open(CategoryDetail.class, category(app, "1", "2", "Blood Donors", "1", "1"));
        RecyclerView entries = entries(detail, 2);
        assertEquals(List.of("RK", "Ravi Kumar", "9876500001", "O+"), texts(entries.getChildAt(0)));
    }

    @Test
    public void plainCategoryHidesTheBloodGroup() throws Exception {
        CategoryDetail detail = open(CategoryDetail.class, category(app, "3", "2", "Tutors", "0", "0"));
        RecyclerView entries = entries(detail, 2);
        assertEquals(List.of("PN", "Priya Nair", "9876500021"), texts(entries.getChildAt(0)));
        assertFalse(entries.getChildAt(0).findViewById(R.id.bloodGroup).isShown());
    }

    @Test
    public void addButtonOpensTheFormForTheCategory() {
        CategoryDetail detail = open(CategoryDetail.class, category(app, "1", "2", "Blood Donors", "0", "1"));
        detail.findViewById(R.id.addBtn).performClick();
        Intent form = started();
        assertEquals(FormAdd.class.getName(), form.getComponent().getClassName());
        assertEquals("1", form.getStringExtra("categoryID"));
        assertEquals("1", form.getStringExtra("bloodGroupExists"));
    }
}
