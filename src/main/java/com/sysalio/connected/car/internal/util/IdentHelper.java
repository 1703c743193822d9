package com.sysalio.connected.car.internal.util;

/**
 * Reads the idents of car widgets. A toolbar button's ident is the screen's ident, a colon and
 * the button's position, e.g. {@code "12:3"}.
 */
public final class IdentHelper {

    private IdentHelper() {
    }

    /**
     * @param ident a widget's ident, or null
     * @return {@code [position]}: the toolbar position the ident names, -1 when it names none
     */
    public static int[] parseIdent(String ident) {
        int colon = ident == null ? -1 : ident.lastIndexOf(':');
        try {
            return new int[] {colon < 0 ? -1 : Integer.parseInt(ident.substring(colon + 1))};
        } catch (NumberFormatException e) {
            return new int[] {-1};
        }
    }
}
