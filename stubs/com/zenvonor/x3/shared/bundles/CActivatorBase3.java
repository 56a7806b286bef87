// Stand-in for the shared bundles library (com.zenvonor.x3.shared.bundles), written from its callers.
package com.zenvonor.x3.shared.bundles;

import com.adonix.tracecli.CTracerNull;
import com.zenvonor.x3.shared.bundles.services.IServiceConfig;
import com.zenvonor.x3.shared.bundles.services.IServiceResources;
import com.zenvonor.x3.shared.bundles.services.IServiceTrace;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.osgi.framework.console.CommandProvider;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;

/**
 * The activator of a bundle: start and stop call doStart and doStop, which register and
 * unregister the config, trace and console services.
 */
public abstract class CActivatorBase3 extends CObjectBase implements BundleActivator {

    static final String PROP_INSTALL_LANG = "all.install.language";
    static final String PROP_INSTALL_TOOLPATH = "all.install.toolpath";
    static final String PROP_INSTALL_DATAPATH = "all.install.datapath";

    private BundleContext pBundleContext;
    private IServiceConfig pServiceConfig;
    private IServiceTrace pServiceTrace;
    private ServiceRegistration<?> pConfigRegistration;
    private ServiceRegistration<?> pTraceRegistration;
    private List<ServiceRegistration<?>> pConsoleRegistrations;

    @Override
    public void start(BundleContext aContext) throws Exception {
        doStart(aContext);
    }

    @Override
    public void stop(BundleContext aContext) throws Exception {
        doStop(aContext);
    }

    public abstract void doStart(BundleContext aContext) throws Exception;

    public abstract void doStop(BundleContext aContext) throws Exception;

    public abstract IServiceResources getServiceResources();

    public abstract String getServiceResourcesId();

    public void setBundleContext(BundleContext aContext) {
        pBundleContext = aContext;
    }

    public String getBundleSymbolicName() {
        return pBundleContext.getBundle().getSymbolicName();
    }

    public void logDoStart() {
        log("doStart [%s]", getBundleSymbolicName());
    }

    public void logExecutionContext() {
        log("java=[%s] user.dir=[%s]", System.getProperty("java.version"), System.getProperty("user.dir"));
    }

    public void logDoStartEnd() {
        log("doStart [%s] OK", getBundleSymbolicName());
    }

    public void logDoStop() {
        log("doStop [%s]", getBundleSymbolicName());
    }

    public void logDoStopEnd() {
        log("doStop [%s] OK", getBundleSymbolicName());
    }

    public IServiceConfig getServiceConfig() {
        return pServiceConfig;
    }

    public IServiceTrace getServiceTrace() {
        return pServiceTrace;
    }

    /**
     * Prepares the list of what consoleCommandRegister registers.
     */
    public void serviceConsoleRegister(BundleContext aContext) {
        pConsoleRegistrations = new ArrayList<ServiceRegistration<?>>();
    }

    public void serviceConsoleUnregister(BundleContext aContext) {
        for (ServiceRegistration<?> wRegistration : pConsoleRegistrations) {
            wRegistration.unregister();
        }
        pConsoleRegistrations = null;
    }

    /**
     * The configuration is read from the framework properties.
     */
    public void serviceConfigRegister(BundleContext aContext) {
        pServiceConfig = new IServiceConfig() {
            @Override
            public String getInstallLang() {
                return getProperty(PROP_INSTALL_LANG);
            }

            @Override
            public String getInstallToolPath() {
                return getProperty(PROP_INSTALL_TOOLPATH);
            }

            @Override
            public String getInstallDataPath() {
                return getProperty(PROP_INSTALL_DATAPATH);
            }

            @Override
            public String getProperty(String aKey) {
                return aContext.getProperty(aKey);
            }
        };
        pConfigRegistration = aContext.registerService(IServiceConfig.class, pServiceConfig, null);
    }

    public void serviceConfigUnregister(BundleContext aContext) {
        pConfigRegistration.unregister();
        pServiceConfig = null;
    }

    /**
     * The default tracer traces nothing.
     */
    public void serviceTraceRegister(BundleContext aContext) {
        pServiceTrace = CTracerNull::getInstance;
        pTraceRegistration = aContext.registerService(IServiceTrace.class, pServiceTrace, null);
    }

    public void serviceTraceUnregister(BundleContext aContext) {
        pTraceRegistration.unregister();
        pServiceTrace = null;
    }

    /**
     * Hands the console its tracer and config, then registers its commands with the host.
     */
    public void consoleCommandRegister(CCommandConsoleBase aConsole) {
        aConsole.setTracer(getServiceTrace().getDefaultTracer());
        aConsole.setServiceConfig(getServiceConfig());
        pConsoleRegistrations.add(pBundleContext.registerService(CommandProvider.class, aConsole, null));
    }
}
