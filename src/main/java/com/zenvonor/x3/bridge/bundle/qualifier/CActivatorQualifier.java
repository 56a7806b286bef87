package com.zenvonor.x3.bridge.bundle.qualifier;

import com.adonix.util.CResources;
import com.zenvonor.x3.shared.bundles.CActivatorBase3;
import com.zenvonor.x3.shared.bundles.services.IServiceResources;

import org.osgi.framework.BundleContext;

import qualifier.dirs.CQualifierDirsOriginals;
import qualifier.dirs.CQualifierDirsWork;

/**
*
* The Qualifier bundle specific operations
*/
public class CActivatorQualifier extends CActivatorBase3 {


    /**
     * Service resources, specific to the bundle Qualifier, is implemented in the object pServiceResourcesImpl
     * This reference is used to create and destroy the service properly.
     */
    private CServiceResourcesImpl pServiceResourcesImpl;


    /**
     * DoStart for bundle Qualifier.
     *
     * This implementation start the services before anything
     * So it creates the Services Console, Config, Resources and Trace.
     * You must call register them to give to publish them.
     * @param context The execution context of the bundle being started.
     * @throws Exception An exception that can occur during startup.
     */
    public void doStart(BundleContext context) throws Exception {
        /**
         *To start allright we must set the bundleContext and
         *  then this object is available with the method getBundleContext()
         */
        setBundleContext(context);
        // Logging comes after setBundleContext because the log helpers may read the bundle context
        // set just above.
        logDoStart();
        logExecutionContext();
        /**
         * Once bundleContext has been set, all other service management methods
         * otherwise an exception is thrown.
         * This initialization take place in the doStart()
         **/
        serviceConsoleRegister(context);
        serviceConfigRegister(context);
        serviceTraceRegister(context);
        // Must run before the next line: getServiceResources() returns pServiceResourcesImpl,
        // which is still null until this call.
        doStartServiceResources(context);
        CResources wResources = getServiceResources().getResources(getServiceConfig().getInstallLang());
        CQualifierDirsOriginals wDirsOriginals = new CQualifierDirsOriginals(getServiceTrace().getDefaultTracer(), wResources, getServiceConfig());
        CQualifierDirsWork wDirsWork = new CQualifierDirsWork(getServiceTrace().getDefaultTracer(), wResources, getServiceConfig());
        // The working directories are refreshed from the originals on every start, so edits made
        // in the work dirs do not survive a bundle restart.
        wDirsOriginals.copyToDirs(wDirsWork);
        CCommandConsoleQualifier wCommandConsoleQualifier = new CCommandConsoleQualifier(wResources, wDirsWork, wDirsOriginals);
        consoleCommandRegister(wCommandConsoleQualifier);
        logDoStartEnd();
    }


    /**
     * Do the processing corresponding to the creation of the service resources
     *
     * @param context The execution context of the bundle being started.
     * @throws Exception An exception that can occur during startup.
     */
    private void doStartServiceResources(BundleContext context) throws Exception {
        String wServiceId = getServiceResourcesId();
        log("doStartServiceResources [%s]", wServiceId);

        pServiceResourcesImpl = new CServiceResourcesImpl();
        pServiceResourcesImpl.initService();
        log("Create the service [%s] in [%s]", wServiceId, getBundleSymbolicName());
        log("doStartServiceResources OK");
    }


    /**
     * The doStop() operation is called by the OSGi kernel when the bundle is stopped.
     *
     * @param context The execution context of the bundle being stopped.
     * @throws Exception An exception that can occur during stop.
     */
    public void doStop(BundleContext context) throws Exception {
        logDoStop();
        /*
         *  When you explicitly stop the bundle (console command stop or gogo shell)
         *  will free up resources service.
         */
        doStopServiceResources(context);
        // Services are unregistered in the reverse order of their registration in doStart.
        serviceTraceUnregister(context);
        serviceConfigUnregister(context);
        serviceConsoleUnregister(context);
        logDoStopEnd();
    }


    /**
     * Do the processing corresponding to the removal of the service resources
     *
     * @param context The execution context of the bundle being stopped.
     * @throws Exception An exception that can occur during stop.
     */
    private void doStopServiceResources(BundleContext context) throws Exception {
        log("doStopServiceResources [%s]", getServiceResourcesId());
        // Assumes doStart reached doStartServiceResources; if it did not, pServiceResourcesImpl is
        // still null here.
        pServiceResourcesImpl.endService();
        log("doStopServiceResources OK");
    }


    @Override
    public IServiceResources getServiceResources() {
        return pServiceResourcesImpl;
    }


    @Override
    public String getServiceResourcesId() {
        // The service id is the implementation's fully qualified class name, so renaming or moving
        // the class changes the id.
        return CServiceResourcesImpl.class.getName();
    }


}
