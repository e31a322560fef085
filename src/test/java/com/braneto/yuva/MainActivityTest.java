package com.braneto.yuva;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;

@Config(qualifiers = "+w480dp")
public class MainActivityTest extends StandInCase {

    @Test
    public void showsCategoriesAndOpensOne() throws Exception {
        MainActivity main = open(MainActivity.class, new Intent(app, MainActivity.class));
        RecyclerView categories = main.findViewById(R.id.CategoryRV);
        waitFor(() -> categories.getChildCount() == 3);
        List<String> shown = texts(categories);
        assertEquals(List.of("Blood Dono...", "2 Blood Donors", "Electricia...", "3 Electricians", "Tutors", "2 Tutors"), shown);

        categories.getChildAt(0).performClick();
        Intent detail = started();
        assertEquals(CategoryDetail.class.getName(), detail.getComponent().getClassName());
        Bundle extras = detail.getExtras();
        assertEquals("1", extras.getString("categoryID"));
        assertEquals("2", extras.getString("count"));
        assertEquals("Blood Donors", extras.getString("countDesc"));
        assertEquals("0", extras.getString("addressExists"));
        assertEquals("1", extras.getString("bloodGroupExists"));
    }

    @Test
    public void buttonsOpenTheirScreens() {
        MainActivity main = open(MainActivity.class, new Intent(app, MainActivity.class));
        main.findViewById(R.id.search).performClick();
        assertEquals(Search.class.getName(), started().getComponent().getClassName());
        main.findViewById(R.id.suggestionBtn).performClick();
        assertEquals(Suggestion.class.getName(), started().getComponent().getClassName());
        main.findViewById(R.id.notify).performClick();
        assertEquals(Notifications.class.getName(), started().getComponent().getClassName());
    }
}
