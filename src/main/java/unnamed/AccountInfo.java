/*
 * Holds six account strings and converts them to and from a byte array with DataOutputStream and
 * DataInputStream. The setters ignore null and empty input, so a field that has been set can be
 * replaced but never cleared through them. serialize and deserialize must keep the same field
 * order, because the format has no tags or names.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class AccountInfo {

    /**
     * All six fields start as empty strings, so serialize never passes a null to writeUTF, which
     * would throw on one.
     */
    private String uid = "";

    private String pwd = "";

    private String mobile = "";

    private String token = "";

    private String guid = "";

    private String session = "";

    public final void setUid(String value) {
        if (isNotEmpty(value)) {
            this.uid = value;
        }
    }

    public final String getPwd() {
        return pwd;
    }

    public final void setPwd(String value) {
        if (isNotEmpty(value)) {
            this.pwd = value;
        }
    }

    public final String getMobile() {
        return mobile;
    }

    public final void setMobile(String value) {
        if (isNotEmpty(value)) {
            this.mobile = value;
        }
    }

    public final String getToken() {
        return token;
    }

    public final void setToken(String value) {
        if (isNotEmpty(value)) {
            this.token = value;
        }
    }

    public final String getGuid() {
        return guid;
    }

    public final void setGuid(String value) {
        if (isNotEmpty(value)) {
            this.guid = value;
        }
    }

    public final String getSession() {
        return session;
    }

    public final void setSession(String value) {
        if (isNotEmpty(value)) {
            this.session = value;
        }
    }

    /**
     * Writes each field as a two-byte length plus modified UTF-8. If writing fails, it returns
     * null instead of throwing, for example when one string encodes to more than 65535 bytes.
     */
    public final byte[] serialize() {
        byte[] bs = null;
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bout);
        try {
            out.writeUTF(uid);
            out.writeUTF(pwd);
            out.writeUTF(mobile);
            out.writeUTF(token);
            out.writeUTF(guid);
            out.writeUTF(session);
            out.flush();
            bs = bout.toByteArray();
        } catch (Exception ex) {
            Logger.log(0, "serialize is failed", ex, 0);
        } finally {
            try {
                out.close();
                bout.close();
            } catch (IOException ex) {
                Logger.log(0, "serialize is fial", ex, 0);
            }
        }
        return bs;
    }

    /**
     * Reads the fields back in serialize's order. If the data ends early, fields read before the
     * failure keep their new values, the rest keep their old ones, and the error is only logged.
     */
    public final void deserialize(byte[] bs) {
        ByteArrayInputStream bin = new ByteArrayInputStream(bs);
        DataInputStream in = new DataInputStream(bin);
        try {
            uid = in.readUTF();
            pwd = in.readUTF();
            mobile = in.readUTF();
            token = in.readUTF();
            guid = in.readUTF();
            session = in.readUTF();
        } catch (Exception ex) {
            Logger.log(0, "serialize is failed", ex, 0);
        } finally {
            try {
                in.close();
                bin.close();
            } catch (IOException ex) {
                Logger.log(0, "deserialize close is failed",
                        ex, 0);
            }
        }
    }

    /**
     * Null and zero-length both count as empty.
     */
    private static boolean isNotEmpty(String value) {
        return value != null && value.length() > 0;
    }
}
