package com.sysalio.connected.util.util;

import android.content.Context;

import com.google.common.io.CharStreams;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

/**
 * Reads files of the app.
 */
public final class FileHelper {

    private FileHelper() {
    }

    /**
     * @return the raw resource read whole as UTF-8 text
     */
    public static String readRawResource(Context context, int resourceId) throws IOException {
        try (Reader in = new InputStreamReader(context.getResources().openRawResource(resourceId),
                StandardCharsets.UTF_8)) {
            return CharStreams.toString(in);
        }
    }
}
