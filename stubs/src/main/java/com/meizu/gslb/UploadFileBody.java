// Stand-in for the vendor's GSLB HTTP library (com.meizu.gslb): a file part of a multipart request.
package com.meizu.gslb;

import java.io.File;
import java.io.FileNotFoundException;

public class UploadFileBody {
    private final File mFile;
    private final String mFileName;

    private UploadFileBody(File file, String fileName) {
        mFile = file;
        mFileName = fileName;
    }

    public static UploadFileBody create(File file, String fileName) throws FileNotFoundException {
        if (file == null || !file.isFile()) {
            throw new FileNotFoundException(String.valueOf(file));
        }
        return new UploadFileBody(file, fileName);
    }

    public File getFile() {
        return mFile;
    }

    public String getFileName() {
        return mFileName;
    }
}
