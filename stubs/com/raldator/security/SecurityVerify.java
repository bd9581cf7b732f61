// Stand-in for the maker's licence check (not served by any registry here): always refuses.
package com.raldator.security;

public final class SecurityVerify {

    private SecurityVerify() {
    }

    public static boolean securityPackageName(String packageName, String securityCode) {
        return false;
    }
}
