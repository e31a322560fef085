package com.braneto.yuva;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SuggestionTest extends StandInCase {

    private static void fill(Suggestion screen, String... values) {
        int[] fields = {R.id.name, R.id.email, R.id.mobile, R.id.suggestion};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) screen.findViewById(fields[i])).setText(values[i]);
        }
        screen.findViewById(R.id.addBtn).performClick();
    }

    @Test
    public void sendsAFilledForm() throws Exception {
        Suggestion screen = open(Suggestion.class, new Intent(app, Suggestion.class));
        fill(screen, "Asha", "asha@example.com", "9876500031", "");
        assertEquals("Please fill all the fields", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.suggestions.isEmpty());

        fill(screen, "Asha", "asha@example.com", "9876500031", "Add plumbers & painters");
        assertNotNull(dialogTitled("Suggestion Submitted!"));
        assertArrayEquals(new String[]{"Asha", "asha@example.com", "9876500031", "Add plumbers & painters"},
                backend.suggestions.get(0));
    }
}
