package com.zenratra.auth.m;

/**
 * A user of the account service; stype and saccount name the social account bound to it, if any.
 */
public class YFUser {
    /**
     * Fields never change after construction; stype is null when no known SType matched.
     */
    private final String userid;
    private final SType stype;
    private final String saccount;

    public YFUser(String userid, SType stype, String saccount) {
        this.userid = userid;
        this.stype = stype;
        this.saccount = saccount;
    }

    public String getUserid() {
        return userid;
    }

    public SType getStype() {
        return stype;
    }

    public String getSaccount() {
        return saccount;
    }
}
