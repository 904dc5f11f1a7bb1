/*
 * Holds four strings and converts them to and from bytes with DataOutputStream.writeUTF in the
 * order name, tag, code, note. The setters for name, tag and code ignore null and empty input, so
 * those fields never hold null, while setNote ignores only null. deserialize expects bytes made by
 * serialize of this class, because a different order or count ends the read with an exception.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class AccountRecord
{
  private String name = "";
  private String tag = "";
  private String code = "";

  /**
   * Defaults to "[]" rather than empty, and unlike the other fields it can be set to an empty
   * string.
   */
  private String note = "[]";

  public final String getName()
  {
    return name;
  }

  public final void setName(String name)
  {
    if ((name != null) && (name.length() > 0))
      this.name = name;
  }

  public final String getTag() {
    return tag;
  }

  public final void setTag(String tag)
  {
    if ((tag != null) && (tag.length() > 0))
      this.tag = tag;
  }

  public final String getCode()
  {
    return code;
  }

  public final void setCode(String code)
  {
    if ((code != null) && (code.length() > 0))
      this.code = code;
  }

  public final String getNote()
  {
    return note;
  }

  public final void setNote(String note) {
    if (note != null)
      this.note = note;
  }

  /**
   * Returns null instead of throwing when writing fails, for example when a string encodes to more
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
      dos.writeUTF(code);
      dos.writeUTF(note);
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
   * On a truncated or malformed array, the fields read before the failure keep their new values
   * and the rest keep their old ones.
   */
  public final void deserialize(byte[] data) {
    ByteArrayInputStream bais = new ByteArrayInputStream(data);
    DataInputStream dis = new DataInputStream(bais);
    try
    {
      name = dis.readUTF();
      tag = dis.readUTF();
      code = dis.readUTF();
      note = dis.readUTF();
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
