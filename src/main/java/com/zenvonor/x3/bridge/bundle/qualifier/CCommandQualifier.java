/*
 * Holds one remembered console command, its kind and arguments, which the qualifier console stores
 * on each command and replays through qlfagain.
 */
package com.zenvonor.x3.bridge.bundle.qualifier;

import java.util.List;

/**
 * Stockage de la dernière commande.
 */
class CCommandQualifier {


    private ECommandQualifier pWhat;
    private List<String> pArgs;


    CCommandQualifier(ECommandQualifier aWhat, List<String> aArgs) {
        pWhat = aWhat;
        // The list is kept as passed, not copied.
        pArgs = aArgs;
    }


    ECommandQualifier getWhat() {
        return pWhat;
    }


    boolean isWhat(ECommandQualifier aWhat) {
        return getWhat() == aWhat;
    }


    List<String> getArgs() {
        return pArgs;
    }

}
