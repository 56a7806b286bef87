/*
 * Loads localized resources for a given language, keyed by the fixed RES_ID and the class loader
 * CResources finds for it.
 */
package com.zenvonor.x3.bridge.bundle.qualifier;

import com.adonix.util.CResources;

public class CQualifierResources extends CResources {

    static final String RES_ID = "com.zenvonor.x3.bridge.bundle.qualifier.CQualifier";

    public CQualifierResources(String aLang) {
        super(RES_ID, aLang, CResources.getCallerClassLoader(RES_ID));
    }

}
