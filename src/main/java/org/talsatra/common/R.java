package org.talsatra.common;

public final class R {

	public static final class string {
		public static int app_name = 0x7f060000;
	}

	public static final class layout {
		public static int download_notification = 0x7f030006;
		public static int viewpager_activity = 0x7f030022;
	}

	public static final class id {
		public static int fileName = 0x7f0c001d;
		public static int imageView = 0x7f0c001c;
		public static int progress = 0x7f0c001e;
		public static int rate = 0x7f0c001f;
		public static int viewpager = 0x7f0c005a;
	}

	public static final class drawable {
		public static int ic_launcher = 0x7f020018;
	}
	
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
	
}
