package com.zenratia.layout;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int outlineColor = 2130969135;
        public static final int outlineWidth = 2130969136;
        public static final int selectionAlpha = 2130969214;
        public static final int selectionZoom = 2130969215;

        private attr() {
        }
    }

    public static final class styleable {
        public static final int[] RearrangeableLayout;
        public static final int RearrangeableLayout_outlineColor = 0;
        public static final int RearrangeableLayout_outlineWidth = 1;
        public static final int RearrangeableLayout_selectionAlpha = 2;
        public static final int RearrangeableLayout_selectionZoom = 3;

        static {
            RearrangeableLayout = new int[]{2130969135, 2130969136, 2130969214, 2130969215};
        }

        private styleable() {
        }
    }
}
