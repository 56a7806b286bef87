// Stand-in for the shared bundles library (com.zenvonor.x3.shared.bundles), written from its callers.
package com.zenvonor.x3.shared.bundles.services;

/**
 * The configuration of the installation: framework properties.
 */
public interface IServiceConfig {

    String getInstallLang();

    String getInstallToolPath();

    String getInstallDataPath();

    String getProperty(String aKey);
}
