package com.google.android.gms.plus;

public final class R {
    private R() {}

    public static final class drawable {
        private drawable() {}

        public static final int ic_plusone_medium_off_client = 0x7f080224;
        public static final int ic_plusone_small_off_client = 0x7f080225;
        public static final int ic_plusone_standard_off_client = 0x7f080226;
        public static final int ic_plusone_tall_off_client = 0x7f080227;
    }
}
