/*
 * Pages through locally stored guide images, one per tap, taking the list of Guide objects from
 * JSON in the "guide_list" extra. Entries without a path are dropped. Once the index passes the
 * last image, the page records that the guide was shown and opens the home page. If no image is
 * usable, the first showPage call goes home at once.
 */
package com.leon.base.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.leon.base.R;
import com.leon.base.base.BaseAdActivity;
import com.leon.base.base.BaseDataHomeActivity;
import com.leon.base.base.BaseViewHomeActivity;
import com.leon.base.model.Guide;
import com.leon.base.utils.GsonUtil;
import com.leon.base.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页：点击逐张展示下载好的引导图，看完标记已展示并进入首页
 */
public class GuideActivity extends BaseAdActivity {

    private final List<String> paths = new ArrayList<>();
    private int index;
    private ImageView guide_iv;

    @Override
    protected int getViewId() {
        return R.layout.activity_guide;
    }

    @Override
    protected void initViews() {
        // If the parse yields null, paths stays empty and showPage goes straight to the home
        // branch.
        Guide[] guides = GsonUtil.stringToObject(getIntent().getStringExtra("guide_list"), Guide[].class);
        if (guides != null) {
            for (Guide guide : guides) {
                //下载失败的图片没有本地路径
                if (!TextUtils.isEmpty(guide.getPath())) paths.add(guide.getPath());
            }
        }
        guide_iv = findViewById(R.id.guide_iv);
        guide_iv.setOnClickListener(v -> {
            // The index is incremented before showPage, so a tap on the last image triggers the
            // finishing branch.
            index++;
            showPage();
        });
        showPage();
    }

    private void showPage() {
        if (index < paths.size()) {
            // With three paths, taps move index from 0 to 1 to 2; the third tap makes it 3, which
            // saves the flag and goes home.
            guide_iv.setImageBitmap(BitmapFactory.decodeFile(paths.get(index)));
        } else {
            SPUtils.getInstance(this).setGuideIsShow(true);
            goHome();
        }
    }

    /**
     * 同开屏页的 goHome：打开应用的首页（清单中继承首页基类的页面）并关闭本页
     */
    private void goHome() {
        try {
            // Scans the manifest's activities in order and starts the first one whose class
            // extends either home base class; passing false to forName avoids running static
            // initializers while probing.
            for (ActivityInfo info : getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
                Class<?> cls = Class.forName(info.name, false, getClassLoader());
                if (BaseViewHomeActivity.class.isAssignableFrom(cls) || BaseDataHomeActivity.class.isAssignableFrom(cls)) {
                    startActivity(new Intent(this, cls));
                    break;
                }
            }
        } catch (Exception e) {
            // A lookup failure is only logged; the page still finishes below, possibly without
            // having opened a home page.
            e.printStackTrace();
        }
        finish();
    }
}
