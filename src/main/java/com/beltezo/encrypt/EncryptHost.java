package com.beltezo.encrypt;

import android.content.Context;

import java.io.File;
import java.io.IOException;

/**
 * Provide encrypt information
 */

public interface EncryptHost {
    /**
     * Output error logs
     */
   void logError(String tag, Throwable e);

    /**
     * Verify the given file.
     * @throws IOException
     */
    boolean verifyFile(File targetFile) throws IOException;

    /**
     * @return true when the encrypt feature is enabled, otherwise false;
     */
    boolean isEnabled();

    /**
     * Obtains the context used for encryption.
     */
    Context getContext();
}
