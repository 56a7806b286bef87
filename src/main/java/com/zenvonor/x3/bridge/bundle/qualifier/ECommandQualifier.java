/*
 * Lists the five qualifier command names; the enum is package-private, so only this package sees
 * it.
 */
package com.zenvonor.x3.bridge.bundle.qualifier;

enum ECommandQualifier {
    QLFAGAIN,
    QLFSHOW,
    QLFRUN,
    QLFREST,
    QLFLIST;
}
