package cn.drabevex.adplus;

/**
 * Stand-in for the GDT ad platform, whose SDK is not in this build: every request fails.
 */
public class GdtAdBase extends MissingSdkAdBase {

    @Override
    public String getPlatformName() {
        return AdManager.GDT_TYPE;
    }
}
