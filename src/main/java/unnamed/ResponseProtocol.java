/*
 * Parses one JSON server reply, whose "ctx" and "resp" objects are read key by key into a 25-slot
 * string array indexed as the field comment lists; getValue reads the slots back. Parsing also has
 * side effects. A changed "mver" with a "msg" tip list is written into TipConfig and saved. A
 * "vip" in ctx is stored in UserConfig slot 6, which HomeScene reads for its badge. The static
 * helpers are independent checks on number strings and JSON fragments.
 */
package unnamed;

/**
 * 服务端响应值解析
 */
public class ResponseProtocol {
	// 0:err错误代码，1:reason错误信息，2:mver版本号，3:msg版本内容，4:t，5:uid
    // 6:pwd密码,7:num号码，8:balance话费，9:m信息，10:s状态，11:sms短信内容，12:guid
	// 13:vip级别(ctx)，14:score积分，15:capital本金，16:gift赠金，17:exist
	// 18:manu厂商,19:prio,20:url,21:vip(resp),
	// 22:verify验证码,23:family,24:msg 响应消息
    private String[] values;

    /**
     * Both singletons are fetched in the constructor before parse runs, since parse uses them.
     */
    private TipConfig prefs;
    private UserConfig store;

    /**
     * All parsing and its stored side effects happen inside this constructor.
     */
    public ResponseProtocol(String strResponse) {
        super();
        values = new String[25];
        prefs = TipConfig.getInstance();
        store = UserConfig.getInstance();
        parse(strResponse);
    }

    /**
     * @param nIndex int
     * @return String
     */
    public final String getValue(int nIndex) {
        // Slots stay null only when the response was null, because parse blanks them all first;
        // both cases read as an empty string. Indexes outside 0 to 24 throw.
        if (values[nIndex] == null) {
            return "";
        }
        return values[nIndex];
    }

    private void parse(String strResponse) {
        if (strResponse == null) {
            return;
        }
        for (int i = 0; i < values.length; i++) {
            values[i] = "";
        }

        try {
            boolean versionUpdate = false;
            JsonObject jo = new JsonObject(strResponse);
            JsonObject ctxJO = jo.getObject("ctx");
            JsonObject respJO = jo.getObject("resp");

            // Each "resp" key that is present is copied into its fixed slot; absent keys keep the
            // empty string set above.
            if (respJO.has("t")) {
                values[4] = respJO.getString("t");
            }
            if (respJO.has("uid")) {
                values[5] = respJO.getString("uid");
            }
            if (respJO.has("pwd")) {
                values[6] = respJO.getString("pwd");
            }
            if (respJO.has("num")) {
                values[7] = respJO.getString("num");
            }
            if (respJO.has("balance")) {
                values[8] = respJO.getString("balance");
            }
            if (respJO.has("m")) {
                values[9] = respJO.getString("m");
            }
            if (respJO.has("s")) {
                values[10] = respJO.getString("s");
            }
            if (respJO.has("sms")) {
                values[11] = respJO.getString("sms");
            }
            if (respJO.has("guid")) {
                values[12] = respJO.getString("guid");
            }
            if (respJO.has("score")) {
                values[14] = respJO.getString("score");
            }
            if (respJO.has("capital")) {
                values[15] = respJO.getString("capital");
            }
            if (respJO.has("gift")) {
                values[16] = respJO.getString("gift");
            }
            if (respJO.has("vip")) {
                values[21] = respJO.getString("vip");
            }
            if (respJO.has("exist")) {
                values[17] = respJO.getString("exist");
            }
            if (respJO.has("manu")) {
                values[18] = respJO.getString("manu");
            }
            if (respJO.has("prio")) {
                values[19] = respJO.getString("prio");
            }
            if (respJO.has("url")) {
                values[20] = respJO.getString("url");
            }
            if (respJO.has("verify")) {
                values[22] = respJO.getString("verify");
            }
            if (respJO.has("family")) {
                values[23] = respJO.getString("family");
            }
            if (respJO.has("msg")) {
                values[24] = respJO.getString("msg");
            }

            // Slot 2 gets any non-empty "mver". Tip handling goes further only if that version
            // differs from the one saved in TipConfig slot 6 and ctx also has "msg".
            if (ctxJO.has("mver")) {
                String strMver = ctxJO.getString("mver");
                if (strMver.length() > 0) {
                    values[2] = strMver;
                    String sver = Utf8Codec.decode(prefs.getOrLoad(6));
                    if (!sver.equals(strMver)) {
                        if (ctxJO.has("msg")) {
                            values[3] = ctxJO.getString("msg");
                            // 如果版本号不一样才存
                            byte[] bs = prefs.getRaw(1);
                            strMver = "";
                            // The raw bytes of slot 1, decoded, form a second comparison; a
                            // missing or empty slot compares as the empty string.
                            if (bs != null && bs.length > 0) {
                                strMver = Utf8Codec.decode(bs);
                            }
                            if (!strMver.equals(values[2])) {
                                // The new version is written before the tips are parsed and is
                                // saved with them, even when the tip array is empty.
                                prefs.setValue(6, Utf8Codec.encode(values[2]));
                                versionUpdate = true;
                                // 解析JsonArray
                                if (values[3].length() > 2) {
                                    JsonArray tipArray = new JsonArray(values[3]);
                                    if (tipArray.length() > 0) {
                                        int count = tipArray.length();
                                        for (int i = 0; i < count; i++) {
                                            String itemTip = tipArray.getString(i);
                                            String field;
                                            // Each array element is itself a JSON object string.
                                            // Only elements whose "t" is exactly one character are
                                            // kept, and that character selects the TipConfig slot.
                                            if ((field = getJsonString(itemTip, "t")) != null && field.length() == 1) {
                                                String type = field;
                                                ProfileRecord tip = new ProfileRecord();
                                                if (field != null && field.length() > 0) {
                                                    tip.name = field;
                                                }
                                                field = getJsonString(itemTip, "h");
                                                // tip.name was just set to the one-character type,
                                                // so "h" is copied whenever present, even if empty.
                                                // "b" and "w" are copied only when non-empty.
                                                if (field != null && tip.name.length() > 0) {
                                                    tip.tag = field;
                                                }
                                                field = getJsonString(itemTip, "b");
                                                if (field != null && field.length() > 0) {
                                                    tip.code = field;
                                                }
                                                field = getJsonString(itemTip, "w");
                                                if (field != null && field.length() > 0) {
                                                    tip.note = field;
                                                }
                                                byte[] buffer = tip.serialize();
                                                // Types 0 to 5 go to the TipConfig slot of the same
                                                // number, and other digits are dropped. For example,
                                                // {"t":"5","b":"text"} fills slot 5, which
                                                // AboutScene deserializes to use its code as the
                                                // page text.
                                                switch (Integer.parseInt(type)) {
                                                case 0:
                                                    prefs.setValue(0, buffer);
                                                    break;
                                                case 1:
                                                    prefs.setValue(1, buffer);
                                                    break;
                                                case 2:
                                                    prefs.setValue(2, buffer);
                                                    break;
                                                case 3:
                                                    prefs.setValue(3, buffer);
                                                    break;
                                                case 4:
                                                    prefs.setValue(4, buffer);
                                                    break;
                                                case 5:
                                                    prefs.setValue(5, buffer);
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // A "vip" value in ctx goes to slot 13 and is compared with UserConfig slot 6 before
            // being stored and saved there; HomeScene.refreshStatus turns that value into badge
            // frames.
            if (ctxJO.has("vip")) {
                values[13] = ctxJO.getString("vip");
                String storedVip = UserConfig.getInstance().getValue(6);
                if (values[13] != storedVip) {
                    // 保存当前级别
                    store.setValue(6, values[13]);
                    store.save();
                }
            }
            // reason and err are read last, so a JsonException raised earlier leaves both slots
            // empty.
            if (ctxJO.has("reason")) {
                values[1] = ctxJO.getString("reason");
            }
            if (ctxJO.has("err")) {
                values[0] = ctxJO.getString("err");
            }

            // One save covers the version and every tip written above; when no version update
            // occurred, TipConfig is not saved here.
            if (versionUpdate) {
                prefs.save();
            }

        } catch (JsonException ex) {
            // Parse errors are only logged; slots filled before the error keep their values and
            // the rest stay empty.
            Logger.log(-1, "ResponseProtocol", ex, 0);
        }
    }

    /**
     * Parses jstr as a JSON object and returns the key's string. It returns null when the key is
     * absent or jstr is not valid JSON, so callers can tell a missing key from an empty value.
     */
    public static String getJsonString(String jstr, String key) {
        String value = null;
        JsonObject jo;
        try {
            jo = new JsonObject(jstr);

            if (jo.has(key)) {
                value = jo.getString(key);
            }
        } catch (JsonException ex) {
            Logger.log(-1, "ResponseProtocol json " + key, ex, 0);
        }
        return value;
    }


    /**
     * param JsonArray 格式: ["123","456","789"]
     */
    public static String[] parseArray(String strValue) {
        // Returns null for an empty array or field or a parse error, never a zero-length array.
        String[] result = null;
        JsonArray array = null;
        if (strValue == null || strValue.length() == 0) {
            return null;
        }
        try {
            // For example, ["123","456"] gives a two-element array in the same order.
            array = new JsonArray(strValue);
            int length = array.length();
            if (length > 0) {
                result = new String[length];
                for (int i = 0; i < length; i++) {
                    result[i] = array.getString(i);
                }
                return result;
            }
        } catch (JsonException ex) {
            Logger.log(-1, "ResponseProtocol json " + strValue, ex, 0);
        }
        return result;
    }

    /**
     * 判断String s的长度是否在min与max之间(均不包含)
     *
     * @param s
     *            String
     * @param min
     *            int
     * @param max
     *            int
     * @return boolean
     */
    public static boolean isLengthBetween(String s, int min, int max) {
        if (s == null) {
            return false;
        }
        int length = s.length();
        // Both bounds are exclusive: isLengthBetween("abc", 2, 4) is true, and with min 3 it is
        // false.
        return (length > min) && (length < max);
    }

    /**
     * 判断String s是否为有效电话号码: 8到10位且不以0开头，或7位且以5至9开头
     *
     * @param s
     *            String
     * @return boolean
     */
    public static boolean isValidNumber(String s) {
        int length = 0;
        // && binds tighter than ||, so this reads as (8 to 10 chars and first not '0') or (7 chars
        // and first in 5 to 9). length is assigned in the first operand, which always runs when s
        // is non-null, so the 7-digit test sees the real length. For example, "51234567" passes by
        // the first branch, "5123456" by the second, and "4123456" fails.
        return (s != null) && (((length = s.length()) > 7) && (length < 11)
                && (s.charAt(0) != '0') || (length == 7)
                && ("56789".indexOf(s.charAt(0)) != -1));
    }

    /**
     * 判断String s是否是手机号码
     *
     * @param s
     *            String
     * @return boolean
     */
    public static boolean isMobileNumber(String s) {
        // With bounds 10 and 12 only length 11 passes, so a mobile number is 11 characters
        // starting with "1", such as "13800000000".
        if (ResponseProtocol.isLengthBetween(s, 10, 12) && s.startsWith("1")) {
            return true;
        }
        return false;
    }

    /**
     * 判断号码的位数是否正确，长度在10与19之间(均不包含)
     * @param key String
     * @return boolean
     */
    public static boolean isNumberLengthValid(String key) {
        // Accepts lengths 11 to 18 inclusive.
        return isLengthBetween(key, 10, 19);
    }

    /**
     * Leaves values, prefs and store null and performs no parsing.
     */
    public ResponseProtocol() {
    }
}
