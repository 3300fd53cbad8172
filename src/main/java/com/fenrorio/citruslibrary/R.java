package com.fenrorio.citruslibrary;

public final class R {
    public static final class string {
        public static final int app_name=0x7f070049;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f0200fb;
        public static final int amex=0x7f020046;
        public static final int mcrd=0x7f020109;
        public static final int diners=0x7f0200d2;
        public static final int mtro=0x7f02011e;
        public static final int visa=0x7f020190;
        public static final int discover=0x7f0200d3;
        public static final int jcb=0x7f020101;
    }
}
