/*
 * Base for tokens that store their concrete type name in the JSON field "classtype", together with
 * the Gson adapter that uses it. The constructor stores getName() in mClassType. serialize writes
 * the object by its runtime class. deserialize reads classtype, maps it through getClassByName to
 * a nornenex or app.token class, and lets Gson build that class. The Context and the register flag
 * are transient, so Gson skips them by default.
 */
package com.oplus.synergy.watchunlock.sdk.token;

import com.google.gson.annotations.SerializedName;

import log.Logger;

import android.content.Context;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

import nornenex.PhoneEscrow;
import nornenex.PhoneToWatchEscrow;
import nornenex.UnlockEscrow;
import nornenex.WatchEscrow;
import nornenex.WatchToPhoneEscrow;

import app.token.PhoneToWatchToken;
import app.token.PhoneToken;
import app.token.UnlockToken;
import app.token.WatchToPhoneToken;
import app.token.WatchToken;

/**
 * Token基类，mClassType 保存具体实现的名字，
 * 反序列化时由 {@link TokenBase.gsonTypeAdaptor} 据此选择对应的token类。
 */
public abstract class TokenBase {

    public static transient Logger logger = new Logger("WatchUnlockSdk");

    public static int tokenImplConfig = 0;

    @SerializedName(value = "classtype")
    public String mClassType;

    public transient Context mContext;
    public transient boolean mNeedRegister;

    public TokenBase() {
        this(null);
    }

    public TokenBase(Context context) {
        mContext = context;

        // getName() runs while the subclass is still being constructed, before its own field
        // initializers, so it must not depend on instance fields.
        mClassType = this.getName();
        mNeedRegister = false;
    }

    public abstract String getName();

    /**
     * 序列化token，反序列化时按 classtype 字段转换成对应的token实现。
     */
    public static class gsonTypeAdaptor implements JsonSerializer<Object>, JsonDeserializer<Object> {


        @Override
        public JsonElement serialize(Object obj, Type typeOfSrc, JsonSerializationContext context) {
            JsonElement tree = null;
            // Using the runtime class instead of typeOfSrc writes the subclass's fields too. This
            // adapter must not be registered for that runtime class, or the call comes back here.
            Class<?> classType = obj.getClass();

            // The Gson behind the context writes it, with its registered adapters.
            tree = context.serialize(obj, classType);

            return tree;
        }

        @Override
        public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            final Object obj = null;
            JsonElement jsonTree = json;

            //从json数据中得到正确的token对象（具体转换相应token的实现部分）
            String className = jsonTree.getAsJsonObject().get("classtype").getAsString();
            // The classtype lookup comes before this try, so a missing field or non-object JSON
            // throws to the caller. An unknown name or a failing delegate returns null.
            try {
                Class<?> classType = getClassByName(className);

                logger.i("Token deserialize " + (classType != null ? classType.getSimpleName() : "null"));
                if (classType != null) {
                    return context.deserialize(jsonTree, classType);
                }
            } catch (Exception e) {
                // 转换失败时返回 null
            }

            return obj;
        }

        private gsonTypeAdaptor() {}
    }

    /**
     * 根据classname字符串名字转换成对应class的定义。
     *
     * @param className 需要生成的{@link TokenBase}的实现名称。
     * @return 对应的token类，未知名称时为 null。
     */
    private static Class<?> getClassByName(final String className) {
        // Names ending in RSA map to app.token classes, and names ending in Escrow map to
        // nornenex classes. Matching is exact and case-sensitive.
        Class<?> classType = null;

        // Names ending in NorneNex map to the nornenex Escrow classes and names ending in TokenRSA
        // map to the app.token classes, five of each, and a null className makes the switch throw
        // NullPointerException. For example, "WatchTokenRSA" gives WatchToken, while
        // "watchtokenrsa" gives null. A token round-trips only if the classtype it writes, taken
        // from getName() in the constructor, is one of these ten strings.
        switch (className) {

            case "PhoneToWatchNorneNex":
                classType = PhoneToWatchEscrow.class;
                break;
            case "WatchToPhoneNorneNex":
                classType = WatchToPhoneEscrow.class;
                break;
            case "WatchTokenRSA":
                classType = WatchToken.class;
                break;
            case "UnlockNorneNex":
                classType = UnlockEscrow.class;
                break;
            case "PhoneToWatchTokenRSA":
                classType  = PhoneToWatchToken.class;
                break;
            case "WatchNorneNex":
                classType = WatchEscrow.class;
                break;
            case "PhoneNorneNex":
                classType = PhoneEscrow.class;
                break;
            case "WatchToPhoneTokenRSA":
                classType  = WatchToPhoneToken.class;
                break;
            case "PhoneTokenRSA":
                classType = PhoneToken.class;
                break;
            case "UnlockTokenRSA":
                classType  = UnlockToken.class;
                break;
            default:
                logger.w("unknown token class " + className);
                break;
        }

        return classType;
    }
}
