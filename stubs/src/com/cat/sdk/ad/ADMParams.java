// Stand-in for the cat ad SDK's slot parameters (com.cat.sdk.ad.ADMParams): a plain stand-in.
package com.cat.sdk.ad;

import android.view.ViewGroup;

public class ADMParams {
    private String slotId;
    private ViewGroup layout;
    private int width;
    private int height;

    public String getSlotId() {
        return slotId;
    }

    public ViewGroup getLayout() {
        return layout;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public static class Builder {
        private final ADMParams params = new ADMParams();

        public Builder slotId(String slotId) {
            params.slotId = slotId;
            return this;
        }

        public Builder layout(ViewGroup layout) {
            params.layout = layout;
            return this;
        }

        public Builder width(int width) {
            params.width = width;
            return this;
        }

        public Builder height(int height) {
            params.height = height;
            return this;
        }

        public ADMParams build() {
            return params;
        }
    }
}
