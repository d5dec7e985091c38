// Stand-in for the Pangle/CSJ ad SDK's ad request: the ad unit and the size asked for.
package com.bytedance.sdk.openadsdk;

public class AdSlot {

    public String codeId;
    public float widthDp;
    public float heightDp;

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float widthDp, float heightDp) {
            slot.widthDp = widthDp;
            slot.heightDp = heightDp;
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
