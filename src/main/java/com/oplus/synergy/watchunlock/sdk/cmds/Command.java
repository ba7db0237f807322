/*
 * Defines the numeric command ids and a Gson deserializer that turns a JSON object into the
 * Command subclass named by its "id" field. The adapter reads id and maps it through getClassById.
 * It then hands the whole object back to Gson's context for that class, and any failure is logged
 * and returns null.
 */
package com.oplus.synergy.watchunlock.sdk.cmds;

import com.google.gson.annotations.SerializedName;

import log.Logger;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.lang.reflect.Type;

/**
 * 命令的基类，反序列化时按 id 字段选择具体的命令类型。
 */
public abstract class Command {

    private static Logger logger = new Logger("WatchUnlockSdk" + "-" + Command.class.getSimpleName());

    /**
     * 心跳，不带数据。
     * {@link HeartbeatCommand}
     */
    static public final int HEARTBEAT = 0;

    /**
     * {@link BasicTokenCommand}
     */
    static public final int BASIC_TOKEN = 0x01;

    /**
     * 带有需要注册的token。
     * {@link RegistrableTokenCommand}
     */
    static public final int REGISTRABLE_TOKEN = 0x02;

    /**
     * {@link PlainTokenCommand}
     */
    static public final int PLAIN_TOKEN = 0x03;

    /**
     * 响应类型的command，带有结果码和消息。
     * {@link ResponseCommand}
     */
    static public final int RESPONSE = 0x04;

    /**
     * 重置命令
     * {@link ResetCommand}
     */
    static public final int RESET = 0x05;

    @SerializedName("id")
    public int mCommandId;

    public Command(int id) {
        mCommandId = id;
    }

    /**
     * Unknown ids fall back to HeartbeatCommand, so the result is never null. For example, id 2
     * gives RegistrableTokenCommand and id 9 gives HeartbeatCommand.
     */
    private static Class<?> getClassById(int id) {
        Class<?> classType;
        switch (id) {
            case HEARTBEAT:
                classType = HeartbeatCommand.class;
                break;
            case BASIC_TOKEN:
                classType = BasicTokenCommand.class;
                break;
            case REGISTRABLE_TOKEN:
                classType = RegistrableTokenCommand.class;
                break;
            case PLAIN_TOKEN:
                classType = PlainTokenCommand.class;
                break;
            case RESPONSE:
                classType = ResponseCommand.class;
                break;
            case RESET:
                classType = ResetCommand.class;
                break;
            default:
                classType =  HeartbeatCommand.class;
        }

        return classType;
    }

    public static class gsonAdaptor implements JsonDeserializer<Object> {


        @Override
        public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            Object obj = null;
            JsonObject jsonTree = json.getAsJsonObject();

            try {
                // A missing or non-numeric "id" throws here, and the catch then makes the method
                // return null.
                int commandId = jsonTree.get("id").getAsInt();
                Class<?> classType = getClassById(commandId);

                logger.i("Command deserialize " + (classType != null ? classType.getSimpleName() : "null"));
                // Passing the concrete class stays out of this adapter only as long as the adapter
                // is not also registered for that subclass.
                obj = context.deserialize(json, classType);
            } catch (Exception e) {
                logger.w("Command deserialize error " + e);
            }

            return obj;
        }

        /**
         * Only code inside Command can construct this adapter.
         */
        private gsonAdaptor() {}
    }
}
