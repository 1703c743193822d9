/*
 * Returns a two-letter language code taken from the vehicle language's enum name, or from the
 * default Locale when none is given; for example, "de_DE" gives "de".
 */
package com.sysalio.connected.wikilocal.util;

import com.sysalio.connected.car.data.VehicleLanguage;

import java.util.Locale;

public class LanguageHelper {

    private LanguageHelper() {
    }

    public static String languageCode(VehicleLanguage vehicleLanguage) {
        String lng;
        if (vehicleLanguage != null) {
            lng = vehicleLanguage.name();
        } else {
            lng = Locale.getDefault().toString();
        }

        if (lng.length() > 2) {
            lng = lng.substring(0, 2);
        }

        return lng;
    }

}
