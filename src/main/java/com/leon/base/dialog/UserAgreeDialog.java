/*
 * Shows a consent dialog that can't be cancelled, whose body text holds two tappable agreement
 * titles; tapping one shows a loading dialog and fetches that agreement's page address on a
 * background thread. The fetch result comes back as a ProxyEvent over EventBus, which the dialog
 * handles on the main thread while it is showing, then opens the address through an optional
 * listener or a WebActivity. The agree and refuse buttons report to an OnUserAgreeListener and
 * close the dialog. The dialog registers with EventBus in onCreate and stays registered until
 * onDestory is called.
 */
package com.leon.base.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.leon.base.R;
import com.leon.base.activity.WebActivity;
import com.leon.base.base.BaseApp;
import com.leon.base.event.ProxyEvent;
import com.leon.base.listener.OnUserAgreeListener;
import com.leon.base.result.ProxyConfigResult;
import com.leon.base.utils.Const;
import com.leon.base.utils.GsonUtil;
import com.leon.base.utils.LogUtils;
import com.leon.base.utils.SPUtils;
import com.leon.base.utils.ThreadPoolUtils;
import com.leon.base.utils.Utils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserAgreeDialog extends AlertDialog implements View.OnClickListener {

    /**
     * Counts taps on both agreement links together; only the tap that brings it to exactly 2
     * writes the preference flag, and later taps leave it alone.
     */
    private int proxyClickCount = 0;
    private TextView tvContent, tvCancel, tvAgree;
    String appName = getContext().getResources().getString(R.string.app_name);
    /**
     * The link spans set in onCreate use fixed character offsets into this string, so editing text
     * before or inside the two titles moves the clickable areas.
     */
    String text = "欢迎使用本款产品！\n我们根据最新的法律条款及监管要求，向您说明本软件的《用户协议》和《隐私政策》，请您阅读并充分理解相关条例。\n我们非常重视用户的隐私，隐私权是您重要的权利。您在使用我们的服务时，我们可能会收集和使用您的相关信息。我们希望通过该《隐私政策》向您说明，您在使用本软件过程中，我们收集、使用这些信息的方式。\n如您同意并接受全部条款，请点击“同意并继续”。";

    /**
     * Created at the end of onCreate; the link handlers show it and proxyEvent dismisses it.
     */
    private LoadingDialog loadingDialog;
    /**
     * Kept for the background request, which reads the package name and channel from it.
     */
    private Context context;

    public UserAgreeDialog(Context context, OnUserAgreeListener onUserAgreeListener) {
        super(context);
        // Together with the outside-touch setting, the back key and outside taps can't close the
        // dialog, so the user leaves it through the two buttons.
        setCancelable(false);
        this.onUserAgreeListener = onUserAgreeListener;
        this.context = context;
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.dialog_user_agree);
        // Without this registration proxyEvent never receives the request results; it pairs with
        // onDestory.
        EventBus.getDefault().register(this);

        tvContent = findViewById(R.id.tv_content);
        tvCancel = findViewById(R.id.tv_cancel);
        tvAgree = findViewById(R.id.tv_agree);
        tvAgree.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        // Caps the height at 325 dp, so longer text scrolls; at density 2.0 that is 650 px.
        tvContent.setMaxHeight(dipToPx(325));//设置最大的高度
        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight keeps a tapped link from being tinted with the selection colour.
        tvContent.setHighlightColor(Color.TRANSPARENT);

        SpannableString spannable = new SpannableString(text);
        ClickableSpan clickUserAgreement = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                proxyClickCount++;
                if (proxyClickCount == 2) {
                    SPUtils.getInstance(getContext()).setShuangDianHttp(true);
                }
                // The loading dialog stays up until a ProxyEvent arrives while this dialog is
                // showing.
                loadingDialog.show();
                requestProxyNative(context, Const.USER_PROXY);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Links draw in a fixed blue with no underline, overriding the default link
                // styling set by super.
                ds.setColor(Color.parseColor("#1A7AD9"));
                ds.setUnderlineText(false);
            }
        };

        ClickableSpan clickPrivacy = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                proxyClickCount++;
                if (proxyClickCount == 2) {
                    SPUtils.getInstance(getContext()).setShuangDianHttp(true);
                }
                loadingDialog.show();
                requestProxyNative(context, Const.PRIVATE_PROXY);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#1A7AD9"));
                ds.setUnderlineText(false);
            }
        };

        // Offsets 36 to 40 cover the four characters of the user agreement title inside its
        // book-title marks, and 43 to 47 cover the privacy policy title; end offsets are
        // exclusive.
        spannable.setSpan(clickUserAgreement, 36, 40, Spannable.SPAN_INCLUSIVE_EXCLUSIVE); //设置点击范围
        spannable.setSpan(clickPrivacy, 43, 47, Spannable.SPAN_INCLUSIVE_EXCLUSIVE); //设置点击范围

        tvContent.setText(spannable);
        loadingDialog = new LoadingDialog(context);


    }

    private OnUserAgreeListener onUserAgreeListener;

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_cancel) {
            if (onUserAgreeListener != null) {
                onUserAgreeListener.onRefuse();
            }
            dismiss();
        } else if (id == R.id.tv_agree) {
            // initXUtils runs before the listener, so it has already run when onAgreen is called.
            BaseApp.app.initXUtils();
            if (onUserAgreeListener != null) {
                onUserAgreeListener.onAgreen();
            }
            dismiss();
        }
    }

    /**
     * Converts with the system display metrics rather than the dialog context's, and the float
     * result is truncated: 3 dp at density 1.5 gives 4.5, stored as 4 px.
     */
    private int dipToPx(int dip) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * Runs on the main thread because the request posts from a pool thread, and the dialog and
     * activity work here needs the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void proxyEvent(ProxyEvent proxyEvent) {
        // Events that arrive after the dialog is hidden are dropped, so no page opens once it is
        // gone.
        if (!isShowing()) {
            return;
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // Only a successful event with a non-empty address opens a page; a failure just closes the
        // loading dialog.
        if (proxyEvent != null && proxyEvent.isSuccess() && !TextUtils.isEmpty(proxyEvent.getUrl())) {
            Log.d(Const.TAG, "url " + proxyEvent.getUrl());
            if (onOpenProxyListener != null) {
                onOpenProxyListener.open(proxyEvent.getTitle(), proxyEvent.getUrl());
            } else {
                Intent intent = new Intent(getContext(), WebActivity.class);
                intent.putExtra("url", proxyEvent.getUrl());
                intent.putExtra("title", proxyEvent.getTitle());
                // NEW_TASK lets startActivity work when the dialog's context isn't an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            }
        }
    }

    /**
     * Runs the GET on the shared pool and reports back only by posting a ProxyEvent, which carries
     * the title from titleForType and either a page address on success or, for exceptions, the
     * exception message.
     */
    private void requestProxyNative(Context context, int agreementType) {
        ThreadPoolUtils.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection urlConnection = null;
                String url = null;
                try {
                    String channel = Utils.getInstance().getChannelName(context);
                    // Package name and channel are URL-encoded, so a channel of "a b" is sent as
                    // "a+b"; the agreement type is sent as its plain integer.
                    url = Const.BASE_URL + Const.PROXY2 + "?packageName="
                            + URLEncoder.encode(context.getPackageName(), "UTF-8")
                            + "&agreementType=" + agreementType
                            + "&channel=" + URLEncoder.encode(channel, "UTF-8");
                    urlConnection = (HttpURLConnection) new URL(url).openConnection();
                    urlConnection.setRequestMethod("GET");
                    urlConnection.setConnectTimeout(15000);
                    urlConnection.setReadTimeout(15000);
                    urlConnection.connect();
                    InputStream is = null;
                    // Non-200 replies read the error stream so the server's body is still parsed;
                    // if that stream is null, the reader throws and the catch block posts a
                    // failure.
                    if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        is = urlConnection.getInputStream();
                    } else {
                        is = urlConnection.getErrorStream();
                    }
                    BufferedReader br = new BufferedReader(new InputStreamReader(is));
                    String line;
                    StringBuilder sb = new StringBuilder();
                    while ((line = br.readLine()) != null) {
                        sb.append(line);
                    }
                    br.close();
                    String result = sb.toString();
                    String title = titleForType(agreementType);
                    LogUtils.getInstance().d("proxy_config", "proxy_config " + result);
                    ProxyConfigResult proxyConfigModel = GsonUtil.stringToObject(result, ProxyConfigResult.class);
                    // Code 0 marks success, and the data field is taken as the page address; an
                    // unparsable body or any other code posts a failure event.
                    if (proxyConfigModel != null && proxyConfigModel.getCode() == 0) {
                        EventBus.getDefault().post(new ProxyEvent(title, proxyConfigModel.getData(), true, null));
                    } else {
                        EventBus.getDefault().post(new ProxyEvent(title, null, false, null));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    EventBus.getDefault().post(new ProxyEvent(titleForType(agreementType), null, false, e.getMessage()));
                } finally {
                    if (urlConnection != null) {
                        // Disconnect runs on every path, including exceptions.
                        urlConnection.disconnect();
                    }
                }
            }
        });
    }

    /**
     * Set through setOnOpenProxyListener to open agreement pages in place of the default
     * WebActivity.
     */
    public interface OnOpenProxyListener {
        void open(String title, String url);
    }

    /**
     * The owner must call this when done with the dialog; dismissing it alone leaves it subscribed
     * to EventBus.
     */
    public void onDestory() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Maps an agreement type constant to the title shown on its page, so Const.SDK_LIST gives the
     * third-party SDK list title; any unlisted value falls back to a generic details title.
     */
    public static String titleForType(int agreementType) {
        switch (agreementType) {
            case Const.PRIVATE_PROXY:
                return "隐私政策";
            case Const.USER_PROXY:
                return "用户协议";
            case Const.GONG_XIANG:
                return "个人信息收集清单";
            case Const.SDK_LIST:
                return "第三方SDK清单";
            default:
                return "详情";
        }
    }


    public void setOnOpenProxyListener(OnOpenProxyListener onOpenProxyListener) {
        this.onOpenProxyListener = onOpenProxyListener;
    }

    private OnOpenProxyListener onOpenProxyListener;
}
