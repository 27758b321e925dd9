package cn.drabevex.adplus;

/**
 * Stand-in for the CSJ ad platform, whose SDK is not in this build: every request fails.
 */
public class CsjAdBase extends MissingSdkAdBase {

    @Override
    public String getPlatformName() {
        return AdManager.CSJ_TYPE;
    }
}
