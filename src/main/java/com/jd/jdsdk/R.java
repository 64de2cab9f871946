package com.jd.jdsdk;

public final class R {
    private R() {}
    public static final class raw {
        public static final int safe = 2131820546;
        private raw() {}
    }
    public static final class string {
        public static final int Illegal_info = 2131886080;
        public static final int app_name = 2131886195;
        public static final int kepler_check_net = 2131886413;
        private string() {}
    }
    public static final class style {
        public static final int AppBaseTheme = 2131951624;
        public static final int AppTheme = 2131951625;
        private style() {}
    }
}
