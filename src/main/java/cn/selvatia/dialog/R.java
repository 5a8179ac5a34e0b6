package cn.selvatia.dialog;

public final class R {
    public static final class anim {
        public static final int actionsheet_dialog_in = 2130968576;
        public static final int actionsheet_dialog_out = 2130968577;
    }
    public static final class color {
        public static final int actionsheet_blue = 2131165187;
        public static final int actionsheet_gray = 2131165189;
        public static final int actionsheet_red = 2131165188;
        public static final int alertdialog_line = 2131165186;
        public static final int black = 2131165185;
        public static final int consultStatus_no = 2131165190;
        public static final int consultStatus_yes = 2131165191;
        public static final int trans = 2131165184;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 2131230720;
        public static final int activity_vertical_margin = 2131230721;
    }
    public static final class drawable {
        public static final int actionsheet_bottom_selector = 2130837504;
        public static final int actionsheet_middle_selector = 2130837505;
        public static final int actionsheet_single_selector = 2130837506;
        public static final int actionsheet_top_selector = 2130837507;
        public static final int alertdialog_left_selector = 2130837508;
        public static final int alertdialog_right_selector = 2130837509;
        public static final int alertdialog_single_selector = 2130837510;
        public static final int ic_launcher = 2130837631;
        public static final int toast_actionsheet_bottom_normal = 2130837881;
        public static final int toast_actionsheet_bottom_pressed = 2130837882;
        public static final int toast_actionsheet_middle_normal = 2130837883;
        public static final int toast_actionsheet_middle_pressed = 2130837884;
        public static final int toast_actionsheet_single_normal = 2130837885;
        public static final int toast_actionsheet_single_pressed = 2130837886;
        public static final int toast_actionsheet_top_normal = 2130837887;
        public static final int toast_actionsheet_top_pressed = 2130837888;
        public static final int toast_alert_bg = 2130837889;
        public static final int toast_alert_btn_left_pressed = 2130837890;
        public static final int toast_alert_btn_right_pressed = 2130837891;
        public static final int toast_alert_btn_single_pressed = 2130837892;
        public static final int toast_trans_bg = 2130837894;
    }
    public static final class id {
        public static final int action_settings = 2131100309;
        public static final int btn_neg = 2131100303;
        public static final int btn_pos = 2131100305;
        public static final int dialog_Group = 2131100301;
        public static final int dialog_marBottom = 2131100302;
        public static final int edittxt_result = 2131100300;
        public static final int img_line = 2131100304;
        public static final int lLayout_bg = 2131100298;
        public static final int lLayout_content = 2131100296;
        public static final int sLayout_content = 2131100295;
        public static final int txt_cancel = 2131100297;
        public static final int txt_msg = 2131100299;
        public static final int txt_title = 2131100294;
    }
    public static final class layout {
        public static final int toast_view_actionsheet = 2130903185;
        public static final int toast_view_alertdialog = 2130903186;
    }
    public static final class menu {
        public static final int main = 2131558400;
    }
    public static final class string {
        public static final int action_settings = 2131296258;
        public static final int app_name = 2131296256;
        public static final int hello_world = 2131296257;
    }
    public static final class style {
        public static final int ActionSheetDialogAnimation = 2131361796;
        public static final int ActionSheetDialogStyle = 2131361795;
        public static final int AlertDialogStyle = 2131361794;
        public static final int AppBaseTheme = 2131361792;
        public static final int AppTheme = 2131361793;
    }
}
