package com.dalvoria.ssd;

public final class R {
	public static final class attr {
	}

	public static final class dimen {
		public static final int activity_horizontal_margin = 2130968576;
		public static final int activity_vertical_margin = 2130968577;
	}

	public static final class drawable {
		public static final int backbutton = 2130837504;
		public static final int background_gradient = 2130837505;
		public static final int background_home = 2130837506;
		public static final int backtodefaultbutton = 2130837507;
		public static final int buttonbg = 2130837508;
		public static final int cancel = 2130837509;
		public static final int contact_background = 2130837510;
		public static final int contactbox = 2130837511;
		public static final int contactbox1 = 2130837512;
		public static final int emergencybutton = 2130837513;
		public static final int emergencybutton_hover = 2130837514;
		public static final int gradient = 2130837515;
		public static final int healthbutton = 2130837516;
		public static final int healthbutton_hover = 2130837517;
		public static final int ic_launcher = 2130837518;
		public static final int lightbutton = 2130837519;
		public static final int lightbutton_hover = 2130837520;
		public static final int option = 2130837521;
		public static final int savebutton = 2130837522;
		public static final int settingbuton = 2130837523;
		public static final int settingbutton_hover = 2130837524;
		public static final int splash = 2130837525;
	}

	public static final class id {
		public static final int action_settings = 2131296279;
		public static final int addContact = 2131296265;
		public static final int button1 = 2131296256;
		public static final int button2 = 2131296257;
		public static final int button3 = 2131296258;
		public static final int clear1 = 2131296267;
		public static final int clear2 = 2131296269;
		public static final int clear3 = 2131296271;
		public static final int clear4 = 2131296273;
		public static final int crime = 2131296262;
		public static final int defaultMsg = 2131296278;
		public static final int editText1 = 2131296266;
		public static final int editText2 = 2131296268;
		public static final int editText3 = 2131296270;
		public static final int editText4 = 2131296272;
		public static final int editmessage = 2131296275;
		public static final int flashLight = 2131296259;
		public static final int health = 2131296263;
		public static final int medical = 2131296264;
		public static final int messageEditBox = 2131296276;
		public static final int messageSave = 2131296277;
		public static final int save = 2131296274;
		public static final int settings = 2131296261;
		public static final int tableLayout1 = 2131296260;
	}

	public static final class layout {
		public static final int activity_main = 2130903040;
		public static final int choose_settings = 2130903041;
		public static final int panicbutton = 2130903042;
		public static final int settings = 2130903043;
		public static final int settings_crime = 2130903044;
		public static final int splash = 2130903045;
	}

	public static final class menu {
		public static final int main = 2131230720;
	}

	public static final class string {
		public static final int action_settings = 2131034113;
		public static final int add_crime_conatcts = 2131034120;
		public static final int add_health_conatcts = 2131034118;
		public static final int app_name = 2131034112;
		public static final int back_to_default = 2131034124;
		public static final int crime_contacts_heading = 2131034117;
		public static final int edit_message = 2131034121;
		public static final int edit_message_text = 2131034122;
		public static final int health_contacts_heading = 2131034119;
		public static final int hello_world = 2131034114;
		public static final int save = 2131034123;
		public static final int settings_for_crime = 2131034115;
		public static final int settings_for_health = 2131034116;
	}

	public static final class style {
		public static final int AppBaseTheme = 2131165184;
		public static final int AppTheme = 2131165185;
	}

	public static final class array {
		public static final int settings = 2131099648;
	}
}
