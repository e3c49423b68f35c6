// Stand-in for the ad SDK's per-network slot options; this stand-in sets none.
package com.bytedance.msdk.api.v2.slot;

public class GMAdOptionUtil {

    public static class Option {
    }

    public static class Builder {
        public Option build() {
            return new Option();
        }
    }

    public static Builder getGMAdSlotGDTOption() {
        return new Builder();
    }

    public static Builder getGMAdSlotBaiduOption() {
        return new Builder();
    }
}
