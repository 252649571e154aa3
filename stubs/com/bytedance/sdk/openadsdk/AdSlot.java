/* Stand-in for the Pangle (bytedance openadsdk) ad SDK: it initialises, then has no ad to fill. */
package com.bytedance.sdk.openadsdk;

/** Description of one ad request. */
public final class AdSlot {

    private final String codeId;
    private final float expressWidth;
    private final float expressHeight;
    private final int imageWidth;
    private final int imageHeight;

    private AdSlot(Builder builder) {
        codeId = builder.codeId;
        expressWidth = builder.expressWidth;
        expressHeight = builder.expressHeight;
        imageWidth = builder.imageWidth;
        imageHeight = builder.imageHeight;
    }

    /** Builds an {@link AdSlot}. */
    public static class Builder {
        private String codeId;
        private float expressWidth;
        private float expressHeight;
        private int imageWidth;
        private int imageHeight;

        /** Sets the ad slot code. */
        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        /** Sets the express view size in dp. */
        public Builder setExpressViewAcceptedSize(float width, float height) {
            expressWidth = width;
            expressHeight = height;
            return this;
        }

        /** Sets the image size in px. */
        public Builder setImageAcceptedSize(int width, int height) {
            imageWidth = width;
            imageHeight = height;
            return this;
        }

        /** Builds the slot. */
        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
