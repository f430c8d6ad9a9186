/*
 * Base activity that turns on a sticky immersive fullscreen mode, keeps it on, and gives
 * subclasses hooks for layout, dialogs and views. onCreate sets the content view from getViewId,
 * hides the system bars, then calls initDialogs before initViews, so views built in initViews can
 * use dialogs made earlier. hideSysUI runs again when the window regains focus and when the status
 * bar reappears, because the system clears these flags after a swipe. Status bar styling lives in
 * one cached ImmersionBar, built lazily or replaced by statusTextWhite.
 */
package com.leon.base.base;

import android.app.ActionBar;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.leon.base.R;
import com.leon.base.utils.AndroidWorkaround;

public class BaseAdActivity extends AppCompatActivity {

    private ImmersionBar mImmersionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getViewId returns 0 unless overridden, so each subclass must supply a real layout
        // resource here.
        setContentView(getViewId());
        initSysUI();
        // This replaces the portrait request made inside initSysUI, so the orientation that takes
        // effect is unspecified.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        initDialogs();
        initViews();
    }

    /**
     * Builds the config on the first call only; later calls return the same instance, including
     * one set by statusTextWhite. The builder comes back without init(), so callers must apply it
     * themselves.
     */
    public ImmersionBar getStatusBarConfig() {
        if (mImmersionBar == null) {
            mImmersionBar = createStatusBarConfig();
        }
        return mImmersionBar;
    }

    public void statusTextWhite(){
        // Overwrites the cached config with light status text and applies it at once; later
        // getStatusBarConfig calls return this instance.
        mImmersionBar = ImmersionBar.with(this)
                .statusBarColor(R.color.transparent)
                .statusBarDarkFont(false)
                .navigationBarColor(R.color.black)
                .autoDarkModeEnable(true, 0.2f);
        mImmersionBar.init();
    }

    /**
     * Subclasses override this to change styling; the dark status font follows
     * isStatusBarDarkFont.
     */
    protected ImmersionBar createStatusBarConfig() {
        return ImmersionBar.with(this)
                .statusBarColor(R.color.transparent)
                .statusBarDarkFont(isStatusBarDarkFont())
                .navigationBarColor(R.color.black)
                .autoDarkModeEnable(true, 0.2f);
    }

    protected int getViewId() {
        return 0;
    }

    protected void initViews() {

    }

    protected void initDialogs() {
    }

    protected boolean isStatusBarEnabled() {
        return true;
    }

    protected boolean isStatusBarDarkFont() {
        return true;
    }


    protected void startActivity(Class cls) {
        startActivity(new Intent(this, cls));
    }

    protected void startActivityIntent(Intent intent) {
        startActivity(intent);
    }


    /**
     * The result comes back through onActivityResult with the same request code.
     */
    protected void startActivityResult(Intent intent, int code) {
        startActivityForResult(intent, code);
    }

    @Override
    public void finish() {
        super.finish();
    }

    private void immerse() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        //判断是否存在导航栏
        if (AndroidWorkaround.checkDeviceHasNavigationBar(this)) {
            //通过OnGlobalLayoutListener()方式修改视图显示内容大小，避免被导航栏遮挡。
            AndroidWorkaround.assistActivity(findViewById(android.R.id.content));
        }
    }

    /*
     * 设置状态栏字体颜色
     * true:深色
     * @param darkFont
     */
    public void setStatusBarFontColor(boolean darkFont) {
        Window window = getWindow();
        // Each branch replaces the whole system UI flag set rather than one bit, so the fullscreen
        // flags from hideSysUI are cleared too.
        if (darkFont) {
            //深色模式   通过设置SYSTEM_UI_FLAG_LIGHT_STATUS_BAR 表示文字为深色模式，不然文字高亮模式
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            //高亮模式，去除 LIGHT_STATUS_BAR 标记位
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    private void initSysUI() {
        hideSysUI();
        //竖屏显示
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(
                new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        /**
                         * SYSTEM_UI_FLAG_FULLSCREEN 表示全屏模式（应用可以覆盖状态栏，但是状态栏的手势退出后状态栏会显示出来）。
                         * SYSTEM_UI_FLAG_IMMERSIVE 表示沉浸式全屏模式。
                         * 这两个标志 单独应用时状态栏的手势退出后状态栏会显示出来。
                         * 需要在 onWindowFocusChanged 中再次调用设置标志位的方法，将状态栏再次隐藏
                         */
                        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                            // For example, a swipe that reveals the status bar reports a
                            // visibility without the FULLSCREEN bit, so the AND gives 0 and the
                            // bars are hidden again.
                            hideSysUI();
                        }
                    }
                });
    }

    private void hideSysUI() {
        //将FLAG_FULLSCREEN、FLAG_LAYOUT_STABLE等全屏或沉浸式的标志位通过systemUiVisibility设置到DecorView中
        getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE
        );

        //在Activity中也可以通过getActionBar或getWindow().getDecorView().setSystemUiVisibility(View.INVISIBLE);来实现设置全屏。
        ActionBar actionBar = this.getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) { //获取焦点
            // Focus returns after dialogs, the notification shade or another app, and the
            // immersive flags may have been cleared in the meantime.
            hideSysUI();
        }
    }
}
