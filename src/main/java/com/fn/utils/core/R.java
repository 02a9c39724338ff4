package com.fn.utils.core;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int codeversed_logo = 0x7f020000;
        public static final int ic_launcher = 0x7f020001;
    }
    public static final class id {
        public static final int text_view = 0x7f050000;
    }
    public static final class layout {
        public static final int main = 0x7f030000;
        public static final int notification_custom_remote = 0x7f030001;
    }
    public static final class string {
        public static final int app_name = 0x7f040000;
        public static final int big_picture_style = 0x7f040004;
        public static final int big_text_style = 0x7f040003;
        public static final int codeversed_logo = 0x7f040001;
        public static final int custom_view = 0x7f040006;
        public static final int inbox_style = 0x7f040005;
        public static final int normal = 0x7f040002;
    }
}
