/*
 * Holds four public strings and converts them to and from bytes with writeUTF and readUTF in the
 * order name, tag, note, code. Because note comes before code, bytes written by AccountRecord,
 * which writes code first, load here with those two fields swapped.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class ProfileRecord {
  public String name = "";
  public String tag = "";
  public String code = "";
  public String note = "";

  /**
   * Returns null when writing fails, which includes a field set to null, because writeUTF rejects
   * null.
   */
  public final byte[] serialize()
  {
    byte[] buf = null;
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    DataOutputStream dos = new DataOutputStream(bos);
    try
    {
      dos.writeUTF(name);
      dos.writeUTF(tag);
      dos.writeUTF(note);
      dos.writeUTF(code);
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
   * Fields read before a failure keep their new values.
   */
  public final void deserialize(byte[] data)
  {
    ByteArrayInputStream bais = new ByteArrayInputStream(data);
    DataInputStream dis = new DataInputStream(bais);
    try
    {
      name = dis.readUTF();
      tag = dis.readUTF();
      note = dis.readUTF();
      code = dis.readUTF();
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
