/*
 * Holds a name and a tag, with the tag defaulting to "[]", and turns them into bytes and back for
 * storage.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Wire format: name then tag, as UTF strings with two-byte length prefixes. Setters ignore null,
 * which writeUTF cannot write.
 */
public final class TokenRecord {
  private String name = "";
  private String tag = "[]";

  public final String getName()
  {
    return name;
  }

  public final void setName(String name) {
    if (name != null)
      this.name = name;
  }

  public final String getTag()
  {
    return tag;
  }

  public final void setTag(String tag) {
    if (tag != null)
      this.tag = tag;
  }

  /**
   * Returns null rather than throwing if writing fails, for example when a string encodes to more
   * than 65535 bytes.
   */
  public final byte[] serialize() {
    byte[] buf = null;
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    DataOutputStream dos = new DataOutputStream(bos);
    try
    {
      dos.writeUTF(name);
      dos.writeUTF(tag);
      dos.flush();
      buf = bos.toByteArray();
    }
    catch (Exception e)
    {
      Logger.log(0, "serialize is failed", e, 0);
    }
    finally
    {
      try
      {
        dos.close();
        bos.close();
      }
      catch (IOException e)
      {
        Logger.log(0, "serialize is fial", e, 0);
      }
    }

    return buf;
  }

  /**
   * On short or malformed input the name may already be replaced while the tag keeps its old
   * value, and failures are logged rather than thrown.
   */
  public final void deserialize(byte[] data) {
    // Passing null throws from the stream constructor here, outside the logging handler.
    ByteArrayInputStream bais = new ByteArrayInputStream(data);
    DataInputStream dis = new DataInputStream(bais);
    try
    {
      name = dis.readUTF();
      tag = dis.readUTF();
    }
    catch (Exception e)
    {
      Logger.log(0, "serialize is failed", e, 0);
    }
    finally
    {
      try
      {
        dis.close();
        bais.close();
      }
      catch (IOException e)
      {
        Logger.log(0, "deserialize close is failed", e, 0);
      }
    }
  }
}
