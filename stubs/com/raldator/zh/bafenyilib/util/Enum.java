// Stand-in for the maker's app SDK (bafenyilib) Enum holder (not served by any registry here):
// the page kinds BFYMethod.openUrl opens and the update answer of BFYMethod.getUpdateType.
package com.raldator.zh.bafenyilib.util;

public final class Enum {

    private Enum() {
    }

    public enum UrlType {
        UrlTypeUserAgreement,
        UrlTypePrivacy
    }

    public enum ShowUpdateType {
        ShowUpdateTypeNone
    }
}
