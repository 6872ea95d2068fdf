package org.talsatra.pullable;

public final class R {
    public static final class anim {
        public static int rotation_clockwise = 0x7f040000;
        public static int slide_in_from_buttom = 0x7f040001;
        public static int slide_in_from_top = 0x7f040002;
        public static int slide_in_left = 0x7f040003;
        public static int slide_in_right = 0x7f040004;
        public static int slide_out_left = 0x7f040005;
        public static int slide_out_right = 0x7f040006;
        public static int slide_out_to_bottom = 0x7f040007;
        public static int slide_out_to_top = 0x7f040008;
    }

    public static final class drawable {
        public static int arrow = 0x7f020000;
        public static int ic_launcher = 0x7f020018;
    }

    public static final class id {
        public static int arrow = 0x7f0c0050;
        public static int description = 0x7f0c0052;
        public static int fileName = 0x7f0c001d;
        public static int imageView = 0x7f0c001c;
        public static int list_view = 0x7f0c0058;
        public static int progress = 0x7f0c001e;
        public static int progress_bar = 0x7f0c0051;
        public static int pullable_footer = 0x7f0c004f;
        public static int pullable_header = 0x7f0c0054;
        public static int rate = 0x7f0c001f;
        public static int scroll_view = 0x7f0c0059;
        public static int text_view = 0x7f0c0057;
        public static int updated_at = 0x7f0c0053;
        public static int viewpager = 0x7f0c005a;
    }

    public static final class layout {
        public static int download_notification = 0x7f030006;
        public static int pullable_footer = 0x7f03001b;
        public static int pullable_header = 0x7f03001c;
        public static int test_pullable_list_item = 0x7f03001e;
        public static int test_pullable_listview = 0x7f03001f;
        public static int test_pullable_scrollview = 0x7f030020;
        public static int viewpager_activity = 0x7f030022;
    }

    public static final class string {
        public static int app_name = 0x7f060000;
        public static int pulldown_just_refreshed = 0x7f060007;
        public static int pulldown_loading = 0x7f060017;
        public static int pulldown_not_refresh_yet = 0x7f060005;
        public static int pulldown_refreshed_at = 0x7f060006;
        public static int pulldown_refreshing = 0x7f060004;
        public static int pulldown_release_to_load_previous = 0x7f060016;
        public static int pulldown_release_to_refresh = 0x7f060003;
        public static int pulldown_to_load_previous = 0x7f060015;
        public static int pulldown_to_load_previous_title = 0x7f060018;
        public static int pulldown_to_refresh = 0x7f060002;
        public static int pullup_just_loaded = 0x7f06000d;
        public static int pullup_just_refreshed = 0x7f060013;
        public static int pullup_loaded_at = 0x7f06000c;
        public static int pullup_loading = 0x7f06000a;
        public static int pullup_not_load_yet = 0x7f06000b;
        public static int pullup_not_refresh_yet = 0x7f060011;
        public static int pullup_refreshed_at = 0x7f060012;
        public static int pullup_refreshing = 0x7f060010;
        public static int pullup_release_to_load = 0x7f060009;
        public static int pullup_release_to_refresh = 0x7f06000f;
        public static int pullup_to_load = 0x7f060008;
        public static int pullup_to_load_next = 0x7f060019;
        public static int pullup_to_load_next_page = 0x7f060014;
        public static int pullup_to_load_next_title = 0x7f06001a;
        public static int pullup_to_refresh = 0x7f06000e;
        public static int unkown_time = 0x7f060001;
    }
}
