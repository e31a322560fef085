package com.braneto.yuva;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import backend.StandInServer;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;

public class SplashActivityTest extends StandInCase {

    private SplashActivity launch() {
        return open(SplashActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    @Test
    public void sameVersionOpensMainActivity() throws Exception {
        launch();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = started()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
    }

    @Test
    public void otherVersionAsksForTheUpdate() throws Exception {
        backend.stop();
        backend = new StandInServer(0, StandInServer.manifestVersionCode() + 1);
        System.setProperty("yuva.backend", backend.address());
        launch();
        Dialog dialog = dialogTitled("New Update available");
        assertNotNull(dialog);
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("Exit"));
        dialog.findViewById(R.id.confirm_button).performClick();
        Intent store = started();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.braneto.yuva", store.getDataString());
    }

    @Test
    public void unreachableBackendOffersRetry() throws Exception {
        backend.stop();
        SplashActivity splash = launch();
        Dialog dialog = dialogTitled("Network Error!");
        assertNotNull(dialog);
        assertTrue(texts(dialog.getWindow().getDecorView()).containsAll(List.of("Exit", "Retry")));
        dialog.findViewById(R.id.confirm_button).performClick();
        assertTrue(splash.isFinishing());
        assertEquals(SplashActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void nonNumericVersionOffersRetry() throws Exception {
        HttpServer errorPage = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        errorPage.createContext("/", exchange -> {
            byte[] body = "<html>Internal Server Error</html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        errorPage.start();
        System.setProperty("yuva.backend", "http://127.0.0.1:" + errorPage.getAddress().getPort() + "/");
        launch();
        Dialog dialog = dialogTitled("Network Error!");
        errorPage.stop(0);
        assertNotNull(dialog);
    }
}
