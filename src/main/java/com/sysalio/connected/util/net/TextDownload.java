/*
 * Turns each successful download into a string: the whole answer body is decoded as UTF-8 text.
 */
package com.sysalio.connected.util.net;

import com.google.common.io.CharStreams;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Downloads a URL as UTF-8 text.
 */
public class TextDownload extends AsyncDownload<String> {

    public TextDownload(String url, AsyncDownloadHandler<String> handler) {
        super(url, handler);
    }

    @Override
    protected String read(InputStream in) throws IOException {
        // Reads to the end of the stream; AsyncDownload closes it afterwards.
        return CharStreams.toString(new InputStreamReader(in, StandardCharsets.UTF_8));
    }
}
