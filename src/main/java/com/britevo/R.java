package com.britevo;

public final class R {

    private R() {
    }

    public static final class id {
        public static final int time = 0x7f04006a;

        private id() {
        }


    }

    public static final class string {
        public static final int app_name = 0x7f070001;

        private string() {
        }
    }
}
