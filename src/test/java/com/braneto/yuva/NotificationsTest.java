package com.braneto.yuva;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class NotificationsTest extends StandInCase {

    @Test
    public void listsNotificationsAndShowsOneWhole() throws Exception {
        Notifications screen = open(Notifications.class, new Intent(app, Notifications.class));
        RecyclerView rows = screen.findViewById(R.id.notificationsRV);
        waitFor(() -> rows.getChildCount() == 2);
        assertEquals(List.of("Welcome", "Thanks for joining the directory.", "2026-12-01"), texts(rows.getChildAt(0)));
        assertEquals(List.of("Blood donation camp", "A blood donation camp is held at the communit...", "2026-12-10"),
                texts(rows.getChildAt(1)));

        rows.getChildAt(1).performClick();
        assertEquals(List.of("Blood donation camp",
                "A blood donation camp is held at the community hall this Sunday from 9 am to 1 pm.", "2026-12-10"),
                texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));

        screen.findViewById(R.id.backBtn).performClick();
        assertTrue(screen.isFinishing());
    }
}
