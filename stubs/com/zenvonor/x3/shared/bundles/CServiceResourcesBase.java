// Stand-in for the shared bundles library (com.zenvonor.x3.shared.bundles), written from its callers.
package com.zenvonor.x3.shared.bundles;

import com.adonix.util.CResources;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the bundle's messages, built once a language by newBundleRessources.
 */
public abstract class CServiceResourcesBase extends CObjectBase {

    private Map<String, CResources> pResources;

    protected abstract CResources newBundleRessources(String aLang);

    /**
     * Loads the messages of the default language, so that a bundle without them fails here.
     */
    protected void loadResources() {
        pResources = new ConcurrentHashMap<String, CResources>();
        getResources("");
    }

    protected void clearResources() {
        pResources = null;
    }

    public CResources getResources(String aLang) {
        return pResources.computeIfAbsent(aLang, this::newBundleRessources);
    }
}
