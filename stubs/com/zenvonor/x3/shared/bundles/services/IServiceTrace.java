// Stand-in for the shared bundles library (com.zenvonor.x3.shared.bundles), written from its callers.
package com.zenvonor.x3.shared.bundles.services;

import com.adonix.tracecli.ITracer;

/**
 * Gives the tracers of a bundle.
 */
public interface IServiceTrace {

    ITracer getDefaultTracer();
}
