package com.rentavik.lib.util;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Skips fully: a skip that moves no bytes reads one byte instead, so BitmapFactory does not stop
 * early on a slow stream.
 */
final class FlushedInputStream extends FilterInputStream {

    FlushedInputStream(InputStream in) {
        super(in);
    }

    /**
     * Returns fewer than n only at end of stream; an n of zero or less returns 0 without reading.
     */
    @Override
    public long skip(long n) throws IOException {
        long skipped = 0;
        while (skipped < n) {
            long step = in.skip(n - skipped);
            if (step == 0) {
                if (read() < 0) {
                    break;
                }
                // The byte read stands in for one skipped byte.
                step = 1;
            }
            skipped += step;
        }
        return skipped;
    }
}
