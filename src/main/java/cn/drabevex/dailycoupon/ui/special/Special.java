/*
 * Holds one special of the server's list; with no setters or constructor arguments, only a
 * reflective parser can fill the fields, and any field missing from the reply reads as null.
 */
package cn.drabevex.dailycoupon.ui.special;

/**
 * One special of the special list, as the server sends it.
 */
public class Special {
    private String banner;
    private String specialName;
    private String type;
    private String action;
    private String args;

    public String getBanner() {
        return banner;
    }

    public String getSpecialName() {
        return specialName;
    }

    public String getType() {
        return type;
    }

    public String getAction() {
        return action;
    }

    public String getArgs() {
        return args;
    }
}
