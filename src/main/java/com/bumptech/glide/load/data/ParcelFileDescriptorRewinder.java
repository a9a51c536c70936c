/*
 * Wraps one ParcelFileDescriptor and seeks it back to byte 0 on every rewindAndGet, so each caller
 * reads the file from its start. A failed seek surfaces as an IOException.
 */
package com.bumptech.glide.load.data;

import android.os.ParcelFileDescriptor;
import android.system.ErrnoException;
import android.system.Os;
import android.system.OsConstants;

import java.io.IOException;

public final class ParcelFileDescriptorRewinder {
    private final ParcelFileDescriptor parcelFileDescriptor;

    public ParcelFileDescriptorRewinder(ParcelFileDescriptor parcelFileDescriptor) {
        this.parcelFileDescriptor = parcelFileDescriptor;
    }

    public ParcelFileDescriptor rewindAndGet() throws IOException {
        try {
            // The seek moves the descriptor's shared offset, so a FileInputStream opened on it
            // afterwards starts at byte 0.
            Os.lseek(parcelFileDescriptor.getFileDescriptor(), 0, OsConstants.SEEK_SET);
        } catch (ErrnoException e) {
            throw new IOException(e);
        }
        return parcelFileDescriptor;
    }
}
