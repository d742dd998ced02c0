package com.zenratra.auth.r;

/**
 * Answer types of the account service.
 */
public final class Auth {
    private Auth() {
    }

    /**
     * Filled from the users array of auth/userinfos; missing fields become "".
     */
    public static class AuthUserInfo {
        public String userid;
        public String name;
        public String icon;
        public String country;
    }
}
