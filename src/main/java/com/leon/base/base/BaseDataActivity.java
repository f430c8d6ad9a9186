package com.leon.base.base;

import androidx.databinding.ViewDataBinding;

/**
 * 普通页面基类（DataBinding）：与 BaseViewActivity 相同，绑定类型为 ViewDataBinding。
 */
public class BaseDataActivity<DB extends ViewDataBinding> extends BaseViewActivity<DB> {
}
