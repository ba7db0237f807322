/*
 * Holds one key and value pair that Gson maps to the JSON names key and value. Getters and setters
 * work on the raw strings, while toString masks a long value so only its ends appear in the text
 * form.
 */
package com.oplus.synergy.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * key-value
 * value添加了脱敏显示的逻辑
 */
public class AbilityProfile {
    /**
     * 脱敏阈值，长度大于此值进行脱敏处理
     */
    private static final int THRESHOLD_LENGTH = 100;

    /**
     * 头部数据长度
     */
    private static final int HEADER_STR_LENGTH = 10;

    /**
     * 尾部数据长度
     */
    private static final int TAIL_STR_LENGTH = 10;

    /**
     * 中间被替换掉的文本信息
     */
    private static final String MOSAIC_STR = "******";

    @SerializedName("key")
    private String mKey;

    @SerializedName("value")
    private String mValue;

    /**
     * 获取需要进行脱敏后的字符串, 若长度大于100则 头10位加上尾10位
     */
    private String getMosaicStr(String content) {
        // Null or empty content is returned unchanged, so the substring calls below never see it.
        if (TextUtils.isEmpty(content)) {
            return content;
        }
        // Only lengths over 100 are masked: a 150-char value becomes its first 10 chars, six
        // asterisks and its last 10, 26 chars in all, while a 100-char value is printed whole.
        if (content.length() > THRESHOLD_LENGTH) {
            return content.substring(0, HEADER_STR_LENGTH)
                    + MOSAIC_STR
                    + content.substring(content.length() - TAIL_STR_LENGTH);
        }
        return content;
    }

    @Override
    public String toString() {
        return "CPProfileInfo{" +
                "key='" + mKey + '\'' +
                ", value='" + getMosaicStr(mValue) + '\'' +
                '}';
    }

    public String getKey() {
        return mKey;
    }

    /**
     * Returns the unmasked value; masking happens only inside toString.
     */
    public String getValue() {
        return mValue;
    }

    public void setKey(String key) {
        this.mKey = key;
    }

    public void setValue(String value) {
        this.mValue = value;
    }
}
