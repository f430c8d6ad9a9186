/*
 * Supplies the SDK's privacy callbacks. Every permission query answers false and every device
 * identifier getter returns null, so this controller grants the SDK no location, phone state,
 * identifiers, installed package list, storage or network state.
 */
package com.leon.base.ad.ks;

import com.kwad.sdk.api.KsCustomController;

/**
 * 快手SDK隐私控制：与穿山甲的TTCustomController一致，不允许SDK获取任何隐私数据
 */
public class MyKsCustomController extends KsCustomController {

    //是否允许sdk获取位置信息
    @Override
    public boolean canReadLocation() {
        return false;
    }

    //是否允许sdk主动使用手机硬件参数，如：imei
    @Override
    public boolean canUsePhoneState() {
        return false;
    }

    //是否允许sdk获取oaid
    @Override
    public boolean canUseOaid() {
        return false;
    }

    //是否允许sdk获取mac地址
    @Override
    public boolean canUseMacAddress() {
        return false;
    }

    //是否允许sdk获取应用安装列表
    @Override
    public boolean canReadInstalledPackages() {
        return false;
    }

    //是否允许sdk使用存储权限
    @Override
    public boolean canUseStoragePermission() {
        return false;
    }

    //是否允许sdk获取网络状态
    @Override
    public boolean canUseNetworkState() {
        return false;
    }

    //不提供AndroidId
    @Override
    public String getAndroidId() {
        return null;
    }

    //不提供imei
    @Override
    public String getImei() {
        return null;
    }

    //不提供oaid
    @Override
    public String getOaid() {
        return null;
    }

    //不提供mac地址
    @Override
    public String getMacAddress() {
        return null;
    }
}
