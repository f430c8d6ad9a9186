/*
 * Collects a feedback message, an optional contact and one of four category labels, then posts
 * them through HttpUtils.feedback. selectType keeps exactly one label selected and stores its text
 * as category. commit rejects an empty message and closes the page only when the server replies
 * with code 0; any other outcome shows a failure toast.
 */
package com.leon.base.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.leon.base.R;
import com.leon.base.base.BaseAdActivity;
import com.leon.base.base.BaseResult;
import com.leon.base.databinding.ActivityFeedbackBinding;
import com.leon.base.listener.OnHttpListener;
import com.leon.base.utils.GsonUtil;
import com.leon.base.utils.HttpUtils;
import com.leon.base.utils.SPUtils;
import com.leon.base.widget.MyToast;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseAdActivity {

    private ActivityFeedbackBinding binding;
    private TextView[] types;
    private String category;

    @Override
    protected int getViewId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initViews() {
        // Binds to the first child of the content frame, so the layout must already be set when
        // initViews runs; otherwise bind fails on the missing views.
        binding = ActivityFeedbackBinding.bind(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
        binding.headerView.setTitle("意见反馈");

        //反馈类型
        types = new TextView[]{binding.type0Tv, binding.type1Tv, binding.type2Tv, binding.type3Tv};
        for (TextView type : types) {
            type.setOnClickListener(this::selectType);
        }
        // Preselecting the first label means category already holds text before any submit.
        selectType(binding.type0Tv);

        //字数
        binding.edtMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                // Shows the live count against 200, so 37 characters display as "37/200"; this
                // code does not enforce the limit.
                binding.tvMessageNumber.setText(s.length() + "/200");
            }
        });

        // The email line changes only when an address is stored; otherwise the layout's default
        // text stays.
        if (!TextUtils.isEmpty(SPUtils.getInstance(this).getEmail())) {
            binding.emailTv.setText("客服邮箱：" + SPUtils.getInstance(this).getEmail());
        }

        binding.btnCommit.setOnClickListener(v -> commit());
    }

    private void selectType(View view) {
        for (TextView type : types) {
            // Compares by identity, so only the clicked view ends up selected and highlighted.
            type.setSelected(type == view);
            type.setBackgroundResource(type == view ? R.drawable.bg_advice_type_selected : R.drawable.bg_advice_type_normal);
        }
        category = ((TextView) view).getText().toString();
    }

    private void commit() {
        // Trimming makes whitespace-only input count as empty, so it is rejected with the toast
        // below.
        String content = binding.edtMessage.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            MyToast.show(this, "请输入反馈内容");
            return;
        }
        HttpUtils.getInstance().feedback(this, content, binding.edtContact.getText().toString().trim(), category, "", new OnHttpListener() {
            @Override
            public void onSuccess(String response) {
                BaseResult baseResult = GsonUtil.stringToObject(response, BaseResult.class);
                // A null parse result or a nonzero code is routed to onError, so both failure
                // paths show the same toast, using the server's msg or a generic text.
                if (baseResult != null && baseResult.getCode() == 0) {
                    MyToast.show(FeedbackActivity.this, "提交成功，感谢您的反馈");
                    finish();
                } else {
                    onError(new Exception(baseResult == null ? "服务器错误" : baseResult.getMsg()));
                }
            }

            @Override
            public void onError(Throwable throwable) {
                MyToast.show(FeedbackActivity.this, "提交失败：" + throwable.getMessage());
            }
        });
    }
}
