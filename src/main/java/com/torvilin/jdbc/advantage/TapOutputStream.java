package com.torvilin.jdbc.advantage;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * A BufferedOutputStream that hands the written data to an attached
 * listener while capturing is switched on.
 */

public final class TapOutputStream extends BufferedOutputStream {

    private Rc4Cipher listener = null;
    private boolean capturing;

    /**
     * Create a TapOutputStream with the given OutputStream as a parameter.
     * @param out  OutputStream to write to
     */
    public TapOutputStream(OutputStream out) {
        super(out, 65000);
        capturing = false; // default is not recording
    }

    /**
     * Set a flag to start capturing the written data.
     */
    void startCapture() {
        capturing = true;
    }

    /**
     * Attach the listener that receives the written data while capturing.
     * @param l  the listener, or null to detach it
     */
    void setListener(Rc4Cipher l) {
        listener = l;
    }

    /* (non-Javadoc)
    * @see java.io.BufferedOutputStream#flush()
    */
    public void flush() throws IOException {
        super.flush();
    }

    /**
     * Set a flag to stop capturing the written data.
     */
    void stopCapture() {
        capturing = false;
    }

    /* (non-Javadoc)
     * @see java.io.BufferedOutputStream#write(byte[], int, int)
     */
    public void write(byte[] b, int start, int len) throws IOException {
        if (listener != null && capturing) {
            listener.transformRange(b, start, len);
        }
        super.write(b, start, len);
    }
}
