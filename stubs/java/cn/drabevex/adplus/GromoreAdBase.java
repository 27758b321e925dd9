package cn.drabevex.adplus;

/**
 * Stand-in for the GROMORE ad platform, whose SDK is not in this build: every request fails.
 */
public class GromoreAdBase extends MissingSdkAdBase {

    @Override
    public String getPlatformName() {
        return AdManager.GROMORE_TYPE;
    }
}
