/*
 * Buffers an input stream with a 65000-byte buffer and, while tracking is on and an Rc4Cipher is
 * set, hands each block returned by read(byte[],int,int) to that cipher's transformRange. The
 * transform runs when bytes reach the caller, not when the buffer fills, so a tracking change also
 * affects bytes already buffered but not yet delivered.
 */
package com.torvilin.jdbc.advantage;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

//
//  ****************************************************************************
//  *                                                                          *
//  *    TrackingInputStream.java                                              *
//  *                                                                          *
//  *      A BufferedInputStream that, while tracking is on, passes the         *
//  *      bytes it reads to a callback that transforms them in place.          *
//  *                                                                          *
//  ****************************************************************************
//

public final class TrackingInputStream extends BufferedInputStream {

    public TrackingInputStream(InputStream in) {
        super(in, 65000);
    }

    /**
     * read(byte[]) also reaches this method through FilterInputStream, but the inherited
     * single-byte read() returns bytes without the transform.
     */
    public int read(byte[] b, int off, int len)
    throws IOException {
        int bytesRead = super.read(b, off, len);

        if (callback != null && tracking) {
            callback.transformRange(b, off, bytesRead);
        }

        return bytesRead;
    }

    public int available()
    throws IOException {
        return super.available();
    }

    void startTracking() {
        tracking = true;
    }

    void stopTracking() {
        tracking = false;
    }

    void setCallback(Rc4Cipher c) {
        callback = c;
    }

    private Rc4Cipher callback = null;
    private boolean tracking = false;
}
