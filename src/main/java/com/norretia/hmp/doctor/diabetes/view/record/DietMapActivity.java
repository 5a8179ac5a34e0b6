/*
 * Shows a grid of food pictures, each captioned with a reference weight, for one food category
 * chosen by the int extra "type". afterViews picks the title, the matching pair of parallel icon
 * and caption arrays, and for milk a two-column item layout. getData then zips the chosen pair
 * into maps under "image" and "text", which a SimpleAdapter binds to each grid cell.
 */
package com.norretia.hmp.doctor.diabetes.view.record;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.evletix.life.tpllex.R;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.norretia.hmp.doctor.common.base.BaseActivity;
import com.norretia.hmp.doctor.diabetes.view.home.HomeActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ContentView(R.layout.activity_record_my_diet_map)
public class DietMapActivity extends BaseActivity {

    @ViewInject(R.id.gvImg)
    private GridView gvImg;
    @ViewInject(R.id.txtTitleText)
    private TextView mTvTitle;

    /**
     * Point at one of the category pairs below. Each caption array must be at least as long as its
     * icon array, because getData indexes both by icon.length.
     */
    private String[] iconName;
    private int[] icon;
    /**
     * Fills slots that have no picture; each such slot is paired with an empty caption so the grid
     * keeps its layout.
     */
    private int noImgId = R.drawable.no_img;

    private int[] icon1 = { R.drawable.shucai1, R.drawable.shucai2,
            R.drawable.shucai3, R.drawable.shucai4, R.drawable.shucai5,
            R.drawable.shucai6, R.drawable.shucai7, R.drawable.shucai8,
            R.drawable.shucai9, R.drawable.shucai10, R.drawable.shucai11,
            R.drawable.shucai12, R.drawable.shucai13, R.drawable.shucai14,
            R.drawable.shucai15, R.drawable.shucai16, R.drawable.shucai17,
            R.drawable.shucai18, R.drawable.shucai19, R.drawable.shucai20,
            R.drawable.shucai21, R.drawable.shucai22, R.drawable.shucai23,
            R.drawable.shucai24, R.drawable.shucai25, R.drawable.shucai26,
            R.drawable.shucai27, };
    private String[] iconName1 = { "菠菜30克", "芹菜170克", "油菜80克", "大白菜300克", "黄瓜90克",
            "萝卜300克", "菜花150克", "冬瓜180克", "四季豆120克", "苦瓜200克", "青椒170克",
            "西葫芦350克", "绿豆芽50克", "荷兰豆50克", "胡萝卜130克", "韭菜30克", "空心菜30克",
            "小西红柿150克", "番茄320克", "南瓜850克", "藕150克", "茄子150克", "莴笋200克", "圆茄子650克",
            "油麦菜70克", "圆白菜120克", "洋葱220克" };

    private int[] icon2 = { R.drawable.zhushi01, R.drawable.zhushi02,
            R.drawable.zhushi03, R.drawable.zhushi04, R.drawable.zhushi05,
            R.drawable.zhushi06, R.drawable.zhushi07, R.drawable.zhushi08,
            R.drawable.zhushi09, R.drawable.zhushi10, R.drawable.zhushi11,
            R.drawable.zhushi12 };

    private String[] iconName2 = { "包子100克", "饺子100克", "花卷110克", "馒头130克",
            "烧饼100克", "烙饼100克", "窝头220克", "油条70克", "米粥375克", "米饭150克",
            "面条100克", "玉米300克" };

    private int[] icon3 = { R.drawable.shuiguo1, R.drawable.shuiguo2,
            R.drawable.shuiguo3, R.drawable.shuiguo4, R.drawable.shuiguo5,
            R.drawable.shuiguo6, R.drawable.shuiguo7, R.drawable.shuiguo8,
            R.drawable.shuiguo9, R.drawable.shuiguo10, R.drawable.shuiguo11,
            R.drawable.shuiguo12, R.drawable.shuiguo13, R.drawable.shuiguo14,
            R.drawable.shuiguo15 };

    private String[] iconName3 = { "草莓200克", "苹果200克", "梨290克", "葡萄100克",
            "桃110克", "柚子200克", "樱桃100克", "香蕉200克", "甜橙350克", "木瓜420克",
            "芒果200克", "桂圆150克", "火龙果680克", "橘子170克", "榴莲270" };

    private int[] icon4 = { R.drawable.rou01, R.drawable.rou02, R.drawable.rou03,
            R.drawable.rou04, R.drawable.rou05, R.drawable.rou06,
            R.drawable.rou07, R.drawable.rou08, R.drawable.rou09,
            R.drawable.rou10, R.drawable.rou11, R.drawable.rou12,
            R.drawable.rou13, R.drawable.rou14, };

    private String[] iconName4 = { "火腿肠100克", "火腿肠360克", "鸡中翅80克", "酱牛肉400克",
            "卤鸭肉100克", "牛肉200克", "排骨230克", "羊肉270克", "炸鸡翅70克", "炸鸡块50克",
            "猪肝50克", "猪肉270克", "生猪蹄350克", "猪蹄370克", };

    /**
     * Index 2 is a placeholder with an empty caption at the same position in iconName5; both
     * arrays hold 7 entries.
     */
    private int[] icon5 = { R.drawable.fish1, R.drawable.fish2, noImgId,
            R.drawable.fish3, R.drawable.fish4, R.drawable.fish5,
            R.drawable.fish6, };

    private String[] iconName5 = { "带鱼150克", "鲤鱼680克", "", "平鱼160克", "基围虾70克",
            "虾仁100克", "鱼丸5克", };

    private int[] icon6 = { R.drawable.nai1, R.drawable.nai2,
            R.drawable.nai3, R.drawable.nai4, R.drawable.nai5,
            R.drawable.nai6 };

    private String[] iconName6 = { "500克（485毫升）", "250克（242毫升）", "1升", "250毫升",
            "酸奶125克", "奶粉5克" };

    /**
     * Placeholders at indices 5, 10 and 11 line up with the empty captions in iconName8; both
     * arrays hold 22 entries.
     */
    private int[] icon8 = {R.drawable.dou01,
            R.drawable.dou02,
            R.drawable.dou03,
            R.drawable.dou04,
            R.drawable.dou05,
            noImgId,
            R.drawable.dou06,
            R.drawable.dou07,
            R.drawable.dou08,
            R.drawable.dou09,
            noImgId,
            noImgId,
            R.drawable.dou10,
            R.drawable.dou11,
            R.drawable.dou12,
            R.drawable.dou13,
            R.drawable.dou14,
            R.drawable.dou15,
            R.drawable.dou16,
            R.drawable.dou17,
            R.drawable.dou18,
            R.drawable.dou19};
    private String[] iconName8 = {"豆腐200克",
            "豆腐650克",
            "豆腐丝250克",
            "豆腐干200克",
            "腐竹50克",
            "",
            "鸡蛋60克",
            "鸭蛋100克",
            "鹌鹑蛋100克",
            "皮蛋140克",
            "",
            "",
            "核桃仁100克",
            "花生100克",
            "花生米100克",
            "开心果50克",
            "莲子50克",
            "松子50克",
            "西瓜子100克",
            "杏仁50克",
            "腰果50克",
            "榛子50克"};

    private List<Map<String, Object>> dataList;
    private SimpleAdapter adapter;

    @Override
    protected void afterViews() {
        super.afterViews();
        // Defaults to 1 when the extra is absent. An unmatched value such as 7 keeps the vegetable
        // arrays set above but leaves the title without a category prefix.
        int type = getIntent().getIntExtra("type", 1);

        String str = "食物重量参考";

        mTvTitle .setText(str);
        icon = icon1;
        iconName = iconName1;

        int gridDietMapItem = R.layout.grid_diet_map_item;

        if (type == 1) {
            mTvTitle.setText("蔬菜类" + str);
            icon = icon1;
            iconName = iconName1;
        } else if (type == 2) {
            mTvTitle.setText("谷类" + str);
            icon = icon2;
            iconName = iconName2;
        } else if (type == 3) {
            mTvTitle.setText("水果类" + str);
            icon = icon3;
            iconName = iconName3;
        } else if (type == 4) {
            mTvTitle.setText("肉类" + str);
            icon = icon4;
            iconName = iconName4;
        } else if (type == 5) {
            mTvTitle.setText("海鲜类" + str);
            icon = icon5;
            iconName = iconName5;
        } else if (type == 6) {
            // Milk items use two columns and a different cell layout, and both must be chosen
            // before the adapter is built.
            gvImg.setNumColumns(2);
            gridDietMapItem = R.layout.grid_diet_map_item2;
            mTvTitle.setText("奶类" + str);
            icon = icon6;
            iconName = iconName6;
        } else if (type == 8) {
            mTvTitle.setText("豆蛋坚果类" + str);
            icon = icon8;
            iconName = iconName8;
        }

        // getData appends to this list, so it must be created first; afterViews calls getData once
        // per creation.
        dataList = new ArrayList<Map<String, Object>>();
        getData();
        String[] from = { "image", "text" };
        // SimpleAdapter maps "image" to R.id.image and "text" to R.id.text. An Integer value is
        // set on the ImageView as a drawable resource, and the String becomes the TextView text.
        adapter = new SimpleAdapter(this, dataList, gridDietMapItem, from,
                new int[] { R.id.image, R.id.text });
        gvImg.setAdapter(adapter);
    }

    public List<Map<String, Object>> getData() {
        // Loops over icon.length, so any extra captions beyond the icons are ignored.
        for (int i = 0; i < icon.length; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("image", icon[i]);
            map.put("text", iconName[i]);
            dataList.add(map);
        }
        return dataList;
    }

    @OnClick({R.id.imgTitleBack})
    private void imgTitleBack(View v){
        finish();
    }

    @OnClick({R.id.imgTitleHome})
    private void imgTitleHome(View v){
        // Opens HomeActivity and closes this screen, whereas the back button only closes it.
        Intent intent = new Intent(mThis, HomeActivity.class);
        startActivity(intent);
        finish();
    }
}
