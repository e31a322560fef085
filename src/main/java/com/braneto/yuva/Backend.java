package com.braneto.yuva;

/**
 * The base address of the app's PHP backend, read wherever a request URL is built. The Java
 * system property yuva.backend points it elsewhere, such as at the stand-in in stubs/.
 */
final class Backend {

    static String url() {
        return System.getProperty("yuva.backend", "https://www.backend.example/mascot/yuva/");
    }
}
