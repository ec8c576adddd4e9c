package com.fenterix.clerk.commons;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.util.Locale;

import org.picocontainer.PicoContainer;
import org.zkoss.zk.ui.WebApps;

/**
 * Small helpers shared by the clerk parts.
 */
public class Util {

    /**
     * Indexed by digit value, so '3' - '0' selects "three".
     */
    private static final String[] DIGIT_WORDS = {
        "zero", "one", "two", "three", "four", "five", "six", "seven", "eight", "nine"
    };

    private Util() {
    }

    /**
     * The component container kept as the web application attribute "pico".
     */
    public static PicoContainer getPico() {
        // Returns null if the attribute is not set.
        return (PicoContainer) WebApps.getCurrent().getAttribute("pico");
    }

    /**
     * Makes each dot-separated part of the text a Java identifier: a leading digit becomes its
     * word and "__" ("3x" gives "three__x", undone by URIRefUtils), any other character that a
     * Java identifier cannot hold becomes '_'.
     */
    public static String asValidJavaPkg(String pText) {
        // A limit of -1 keeps empty parts, so "a..b" keeps its empty middle part and stays "a..b".
        String[] parts = pText.split("\\.", -1);
        StringBuilder pkg = new StringBuilder(pText.length() + 8);
        for (int p = 0; p < parts.length; p++) {
            if (p > 0) {
                pkg.append('.');
            }
            String part = parts[p];
            for (int i = 0; i < part.length(); i++) {
                char c = part.charAt(i);
                if (i == 0 && c >= '0' && c <= '9') {
                    pkg.append(DIGIT_WORDS[c - '0']).append("__");
                } else if (i == 0 ? Character.isJavaIdentifierStart(c) : Character.isJavaIdentifierPart(c)) {
                    pkg.append(c);
                } else {
                    pkg.append('_');
                }
            }
        }
        return pkg.toString();
    }

    /**
     * The text without white space, in lower case and ASCII only (accents are dropped from their
     * letters, other non-ASCII characters are left out): "Proyecto Año 1" gives "proyectoano1".
     */
    public static String noWSLowerCaseAscii(String pText) {
        String decomposed = Normalizer.normalize(pText, Normalizer.Form.NFD);
        StringBuilder result = new StringBuilder(decomposed.length());
        for (int i = 0; i < decomposed.length(); i++) {
            char c = decomposed.charAt(i);
            if (c < 128 && !Character.isWhitespace(c)) {
                result.append(c);
            }
        }
        // Locale.ENGLISH keeps the result ASCII. Under a Turkish default locale, 'I' would lower
        // to a dotless non-ASCII i.
        return result.toString().toLowerCase(Locale.ENGLISH);
    }

    /**
     * Reads the stream to its end as UTF-8 text. The stream is left open.
     */
    public static String convertStreamToString(InputStream pIs) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = pIs.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        // Decoding once at the end keeps multi-byte UTF-8 characters whole even when a read splits
        // them.
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
