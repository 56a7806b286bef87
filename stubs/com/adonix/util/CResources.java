// Stand-in for the adonix utility library (com.adonix.util), written from its callers.
package com.adonix.util;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * The messages of one resource bundle, in one language.
 */
public class CResources {

    private final ResourceBundle pBundle;

    public CResources(String aId, String aLang, ClassLoader aClassLoader) {
        pBundle = ResourceBundle.getBundle(aId, new Locale(aLang), aClassLoader);
    }

    /**
     * @param aId the resource id the loader is asked for
     * @return the class loader of the class that calls this method
     */
    public static ClassLoader getCallerClassLoader(String aId) {
        return StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE).getCallerClass().getClassLoader();
    }

    public String getMessage(String aKey, Object[] aArgs) {
        return MessageFormat.format(pBundle.getString(aKey), aArgs);
    }
}
