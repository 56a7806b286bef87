/*
 * Service hook that loads the bundle's resources when the service starts and clears them when it
 * ends, building each language's resources as a CQualifierResources.
 */
package com.zenvonor.x3.bridge.bundle.qualifier;

import com.adonix.util.CResources;
import com.zenvonor.x3.shared.bundles.CServiceResourcesBase;
import com.zenvonor.x3.shared.bundles.services.IServiceResources;

public class CServiceResourcesImpl extends CServiceResourcesBase implements IServiceResources {

    /**
     * Package-private, so only code in this package can create the service.
     */
    CServiceResourcesImpl() {
    };
    

    @Override
    public void endService() throws Exception {
        logStepBegin("endService");
        clearResources();
        logStepEnd("endService");
    }


    @Override
    public void initService() throws Exception {
        logStepBegin("initService");
        loadResources();
        logStepEnd("initService");
    }


    @Override
    protected CResources newBundleRessources(String aLang) {
        return new CQualifierResources(aLang);
    }
}
