package com.drabenix.android.indexablelistview;

public final class R {

    public static final class drawable {
        public static final int icon = 2130837665;
    }

    public static final class id {
        public static final int listview = 2131493039;
    }

    public static final class layout {
        public static final int main = 2130903082;
    }

    public static final class string {
        public static final int app_name = 2131099711;
        public static final int hello = 2131099741;
    }
}
