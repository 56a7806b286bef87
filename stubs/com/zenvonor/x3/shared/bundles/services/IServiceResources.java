// Stand-in for the shared bundles library (com.zenvonor.x3.shared.bundles), written from its callers.
package com.zenvonor.x3.shared.bundles.services;

import com.adonix.util.CResources;

/**
 * The messages of a bundle, one CResources a language.
 */
public interface IServiceResources {

    CResources getResources(String aLang);

    void initService() throws Exception;

    void endService() throws Exception;
}
