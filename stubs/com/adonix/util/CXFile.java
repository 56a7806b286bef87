// Stand-in for the adonix utility library (com.adonix.util), written from its callers.
package com.adonix.util;

import java.io.IOException;
import java.nio.file.CopyOption;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class CXFile extends CXFileBase {

    public CXFile(CXFileDir aDir, String aName) {
        super(aDir, aName);
    }

    public CXFile(String aPath) {
        super(aPath);
    }

    /**
     * Copies the bytes and the modification time of this file to aTarget.
     * @param aReplace replace an existing target, else fail on it
     */
    public void copyTo(CXFile aTarget, boolean aReplace) throws IOException {
        CopyOption[] wOptions = aReplace
                ? new CopyOption[] { StandardCopyOption.COPY_ATTRIBUTES, StandardCopyOption.REPLACE_EXISTING }
                : new CopyOption[] { StandardCopyOption.COPY_ATTRIBUTES };
        Files.copy(toPath(), aTarget.toPath(), wOptions);
    }

    public byte[] readAllBytes() throws IOException {
        return Files.readAllBytes(toPath());
    }
}
