/*
 * Shows a splash image for one second, then either goes straight to MainActivity or shows a swipe
 * guide. The guide appears on the first launch of this app version and has three screens. Its last
 * screen reveals a button that records the launch and enters MainActivity. The first-launch flag
 * lives in a SharedPreferences file whose name includes the version name, so each new version
 * shows the guide again. The guide images are set in onResume, and the page-indicator radio group
 * follows the ScrollLayout's current screen through its listener.
 */
package com.evletix.life.lex.ui;

import android.content.SharedPreferences;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.evletix.life.lex.ui.main.MainActivity;
import com.evletix.life.lex.util.Utils;
import com.evletix.life.lex.widget.ScrollLayout;
import com.evletix.life.tpllex.R;
import com.lidroid.xutils.view.annotation.ViewInject;

public class LauncherActivity extends BaseActivity {

    Handler			handler			= new Handler();
    @ViewInject(R.id.launchers)
    ScrollLayout	scrollLayout;
    @ViewInject(R.id.gallery_scroll_group)
    RadioGroup		group;
    @ViewInject(R.id.image1)
    ImageView		image1;
    @ViewInject(R.id.image2)
    ImageView		image2;
    @ViewInject(R.id.image3)
    ImageView		image3;
    @ViewInject(R.id.image4)
    ImageView		image4;
    @ViewInject(R.id.experience_btn)
    ImageView		experience_btn;

    private DisplayMetrics	metric;
    private SharedPreferences preferences;

    @Override
    public void initIntent() {
        layoutResID = R.layout.activity_launcher;
    }

    @Override
    public void initVariable() {
    }

    @Override
    public void initObserver() {
        // Mode 0 is MODE_PRIVATE. For version name 2.1 the file read is open2.1, so a version
        // change starts with no flag.
        preferences = this.getSharedPreferences("open" + Utils.getVersionName(this), 0);

        // Until the delayed runnable runs, only the splash image is visible.
        group.setVisibility(View.GONE);
        scrollLayout.setVisibility(View.GONE);
        image1.setVisibility(View.VISIBLE);
        
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Any non-null firstopen value counts as already seen. Only the experience button
                // writes it.
                if (preferences.getString("firstopen", null) != null) {
                    openActivity(MainActivity.class);
                    finish();
                } else {
                    image1.setVisibility(View.GONE);
                    // 小灰点
                    group.setVisibility(View.VISIBLE);
                    scrollLayout.setVisibility(View.VISIBLE);
                    // 滑到第一屏
                    scrollLayout.snapToScreen(0);
                    // 滑动页面监听
                    scrollLayout.setListener(new ScrollLayout.ScreenListener() {

                        // Checks the radio button at the same index as the current screen, so the
                        // group needs one child per screen.
                        @Override
                        public void screen() {
                            // 改变小灰点状态
                            ((RadioButton) group.getChildAt(scrollLayout
                                    .getCurScreen())).setChecked(true);
                            // Index 2 is the third and last guide screen. Moving away from it
                            // hides the button again.
                            if (scrollLayout.getCurScreen() == 2) {
                                experience_btn.setVisibility(View.VISIBLE);
                                // A new click listener is set each time screen 2 is reached,
                                // replacing the previous one.
                                experience_btn.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        openActivity(MainActivity.class);
                                        SharedPreferences.Editor editor = preferences.edit();
                                        editor.putString("firstopen", "true");
                                        // commit writes synchronously, so the flag is stored
                                        // before the activity finishes and the next launch skips
                                        // the guide.
                                        editor.commit();
                                        LauncherActivity.this.finish();
                                    }

                                });
                            } else {
                                experience_btn.setVisibility(View.GONE);
                            }
                        }
                    });

                }
            }

        }, 1000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The three guide images are set again on every resume, not only the first.
        initImage();
    }

    /**
     * <p>初始化图片</p>
     */
    private void initImage() {
        image2.setImageResource(R.drawable.launcher_1);
        image3.setImageResource(R.drawable.launcher_2);
        image4.setImageResource(R.drawable.launcher_3);

    }

    @Override
    public void saveData() {
        
    }

    @Override
    public void backBtnFunction() {
        
    }
}
