/* Stand-in for the Pangle ad SDK (bytedance openadsdk): an ad request, settings not kept. */
package com.bytedance.sdk.openadsdk;

public final class AdSlot {

    public static class Builder {
        /**
         * Ignored here, unlike the real SDK, whose slot keeps the code id.
         */
        public Builder setCodeId(String codeId) {
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot();
        }
    }
}
