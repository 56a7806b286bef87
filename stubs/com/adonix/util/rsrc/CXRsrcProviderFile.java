// Stand-in for the adonix utility library (com.adonix.util.rsrc), written from its callers.
package com.adonix.util.rsrc;

import com.adonix.util.CXFileDir;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;

/**
 * Text resources read from the files of a folder.
 */
public class CXRsrcProviderFile {

    private final CXFileDir pDir;
    private final Charset pCharset;

    public CXRsrcProviderFile(CXFileDir aDir, Charset aCharset) {
        pDir = aDir;
        pCharset = aCharset;
    }

    public String readText(CXRsrcUriPath aPath) throws IOException {
        return new String(Files.readAllBytes(new File(pDir, aPath.getPath()).toPath()), pCharset);
    }

    public String descrToString() {
        return String.format("RsrcProviderFile Dir=[%s] Charset=[%s]", pDir.getAbsolutePath(), pCharset);
    }
}
