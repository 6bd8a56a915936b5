package com.vellavex.testlog;

public final class R {
	public static final class dimen {
		public static final int activity_horizontal_margin = 2131361845;
		public static final int activity_vertical_margin = 2131361846;
	}

	public static final class drawable {
		public static final int ic_launcher = 2130838100;
	}

	public static final class id {
	}

	public static final class layout {
		public static final int main = 2130903277;
	}

	public static final class menu {
		public static final int main = 2131689472;
	}

	public static final class string {
		public static final int action_settings = 2131231009;
		public static final int app_name = 2131230733;
		public static final int hello_world = 2131231023;
	}

	public static final class style {
		public static final int AppBaseTheme = 2131296258;
		public static final int AppTheme = 2131296259;
	}

}
