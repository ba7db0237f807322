/*
 * Checks the watch-unlock wire formats. A Gson built from the Command and TokenBase adapters must
 * map each id to its Command subclass and each classtype to its token class, and must write back
 * every member it read. The tests also drive OAFConnectionSocket directly, feeding fragments into
 * onReceive and calling onServiceConnectionLost. Their listeners capture what the socket delivers.
 */
package com.oplus.synergy.watchunlock.sdk;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.oplus.synergy.watchunlock.sdk.cmds.Command;
import com.oplus.synergy.watchunlock.sdk.token.BasicToken;
import com.oplus.synergy.watchunlock.sdk.token.PlainToken;
import com.oplus.synergy.watchunlock.sdk.token.RegistrableToken;
import com.oplus.synergy.watchunlock.sdk.token.TokenBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Map;

import io.grpc.oaf.OAFConnectionSocket;
import oaflink.ConnectionListener;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CommandJsonTest {
    // The adapters as a peer's codec registers them: the command adapter for Command, the token
    // adapter for each token base class.
    private static Gson codec() throws Exception {
        // The adapter constructors are not public, so reflection opens them. A single token
        // adapter instance serves all three token base classes.
        Constructor<Command.gsonAdaptor> commands = Command.gsonAdaptor.class.getDeclaredConstructor();
        commands.setAccessible(true);
        Constructor<TokenBase.gsonTypeAdaptor> tokens = TokenBase.gsonTypeAdaptor.class.getDeclaredConstructor();
        tokens.setAccessible(true);
        TokenBase.gsonTypeAdaptor tokenAdapter = tokens.newInstance();
        return new GsonBuilder().registerTypeAdapter(Command.class, commands.newInstance())
                .registerTypeAdapter(BasicToken.class, tokenAdapter).registerTypeAdapter(PlainToken.class, tokenAdapter)
                .registerTypeAdapter(RegistrableToken.class, tokenAdapter).create();
    }

    /**
     * A one-way comparison that descends into nested objects. Every member of expected must appear
     * in actual with an equal value, but extra members in actual are allowed. So serialization may
     * add fields, but may not drop or change any it read.
     */
    private static void assertHolds(JsonObject expected, JsonObject actual) {
        for (Map.Entry<String, JsonElement> member : expected.entrySet()) {
            if (member.getValue().isJsonObject()) {
                assertHolds(member.getValue().getAsJsonObject(), actual.getAsJsonObject(member.getKey()));
            } else {
                // The key is the assertion message, so a failure names the member.
                assertEquals(member.getKey(), member.getValue(), actual.get(member.getKey()));
            }
        }
    }

    @Test
    public void everyCommandAndTokenKindRoundTrips() throws Exception {
        Gson gson = codec();
        // Each row holds the input JSON, the expected command class name, and the expected token
        // class name, or null for commands without a token. In these rows, ids 1, 2 and 3 pick the
        // token command kind and classtype picks the token class.
        String[][] cases = {
            {"{\"id\":0}", "HeartbeatCommand", null},
            {"{\"token\":{\"phonepubkey\":\"PK\",\"classtype\":\"WatchTokenRSA\"},\"id\":1}", "BasicTokenCommand", "WatchToken"},
            {"{\"token\":{\"classtype\":\"WatchToPhoneTokenRSA\"},\"id\":1}", "BasicTokenCommand", "WatchToPhoneToken"},
            {"{\"token\":{\"content\":[1,2],\"handle\":7,\"classtype\":\"WatchNorneNex\"},\"id\":1}", "BasicTokenCommand", "WatchEscrow"},
            {"{\"token\":{\"content\":[3],\"handle\":8,\"classtype\":\"WatchToPhoneNorneNex\"},\"id\":1}", "BasicTokenCommand", "WatchToPhoneEscrow"},
            {"{\"token\":{\"privatekey\":\"SK\",\"classtype\":\"PhoneTokenRSA\"},\"id\":2}", "RegistrableTokenCommand", "PhoneToken"},
            {"{\"token\":{\"phonepubkey\":\"PK\",\"classtype\":\"PhoneToWatchTokenRSA\"},\"id\":2}", "RegistrableTokenCommand", "PhoneToWatchToken"},
            {"{\"token\":{\"content\":[4],\"handle\":9,\"classtype\":\"PhoneNorneNex\"},\"id\":2}", "RegistrableTokenCommand", "PhoneEscrow"},
            {"{\"token\":{\"classtype\":\"PhoneToWatchNorneNex\"},\"id\":2}", "RegistrableTokenCommand", "PhoneToWatchEscrow"},
            {"{\"token\":{\"content\":[5],\"sign\":[6],\"classtype\":\"UnlockTokenRSA\"},\"id\":3}", "PlainTokenCommand", "UnlockToken"},
            {"{\"token\":{\"content\":[7],\"handle\":10,\"classtype\":\"UnlockNorneNex\"},\"id\":3}", "PlainTokenCommand", "UnlockEscrow"},
            {"{\"code\":200,\"msg\":\"ok\",\"id\":4}", "ResponseCommand", null},
            {"{\"id\":5}", "ResetCommand", null},
        };
        for (String[] c : cases) {
            Command command = gson.fromJson(c[0], Command.class);
            assertEquals(c[0], c[1], command.getClass().getSimpleName());
            if (c[2] != null) {
                // mToken is read by reflection to check the concrete token class the adapter
                // chose.
                Field token = command.getClass().getDeclaredField("mToken");
                token.setAccessible(true);
                assertEquals(c[0], c[2], token.get(command).getClass().getSimpleName());
            }
            // Serializes the parsed command and checks that it still holds every member of the
            // input.
            assertHolds(JsonParser.parseString(c[0]).getAsJsonObject(), JsonParser.parseString(gson.toJson(command)).getAsJsonObject());
        }
    }

    @Test
    public void unknownIdIsAHeartbeatAndUnknownTokenTypeIsNoToken() throws Exception {
        Gson gson = codec();
        // id 9 matches no row and falls back to HeartbeatCommand.
        assertEquals("HeartbeatCommand", gson.fromJson("{\"id\":9}", Command.class).getClass().getSimpleName());
        Command command = gson.fromJson("{\"token\":{\"classtype\":\"Nobody\"},\"id\":1}", Command.class);
        Field token = command.getClass().getDeclaredField("mToken");
        token.setAccessible(true);
        // id 1 with an unknown classtype still yields a command, but its mToken is null instead of
        // an exception being thrown.
        assertNull(token.get(command));
    }

    @Test
    public void fragmentedMessageIsReassembled() {
        // 140000 bytes, more than the two 64888-byte fragments together, so reassembly needs three
        // pieces.
        byte[] message = new byte[140000];
        // Header: the magic, then the whole length.
        java.nio.ByteBuffer.wrap(message).putInt(oaflink.PacketAssembler.MAGIC).putInt(message.length);
        // A non-zero last byte, so a reassembly that drops the tail fails assertArrayEquals.
        message[139999] = 42;
        byte[][] got = new byte[1][];
        OAFConnectionSocket socket = new OAFConnectionSocket();
        socket.listener = new ConnectionListener() {
            @Override
            public void onError(String msg) {
            }

            @Override
            public void onDataReceived(byte[] data, int offset) {
                got[0] = data;
            }

            @Override
            public void onConnectionLost(int reason) {
            }
        };
        // The fragments cover bytes 0-64888, 64888-129776 and 129776-140000, the last one 10224
        // bytes long. The length in the header tells the socket when the message is complete.
        socket.onReceive(1, 0, java.util.Arrays.copyOfRange(message, 0, 64888));
        socket.onReceive(1, 0, java.util.Arrays.copyOfRange(message, 64888, 129776));
        // After 129776 of 140000 bytes, nothing has been delivered yet.
        assertNull(got[0]);
        socket.onReceive(1, 0, java.util.Arrays.copyOfRange(message, 129776, 140000));
        assertArrayEquals(message, got[0]);
    }

    @Test
    public void connectionLostWithNoPeerStillTellsTheLostListener() {
        boolean[] lost = new boolean[1];
        // Only lostListener is set and listener is left unset, yet onServiceConnectionLost must
        // still call lostListener.
        OAFConnectionSocket socket = new OAFConnectionSocket();
        socket.lostListener = () -> lost[0] = true;
        socket.onServiceConnectionLost(1, 0);
        assertTrue(lost[0]);
    }
}
