/*
 * Keeps one 36-character id in a single record under "GuidConfig". Whenever the stored or current
 * value has another length, it creates a new id with GuidGenerator and saves it.
 */
package unnamed;

//全局Id配置
public final class GuidConfig extends ComponentBase
{
  private String guid = "";
  private boolean dirty;
  private static GuidConfig instance;

  private GuidConfig()
  {
  }

  public static final GuidConfig getInstance()
  {
    if (instance == null)
    {
      instance = new GuidConfig();
    }
    return instance;
  }

  private void setGuid(String value)
  {
    // Ignores values that fail the 0 to 37 length check and values that have not changed, so dirty
    // is set only by a real change.
    if ((!ResponseProtocol.isLengthBetween(value, 0, 37)) || (value.equals(this.guid)))
      return;
    dirty = true;
    guid = value;
  }

  private void save()
  {
    if (!dirty)
      return;
    dirty = false;
    RecordStoreWrapper.writeRecords("GuidConfig", new byte[][] { Utf8Codec.encode(guid) }, getOwner());
  }

  public final String getGuid()
  {
    if (guid.length() != 36)
    {
      setGuid(new GuidGenerator().generate());
      save();
    }
    return guid;
  }

  public final void load()
  {
    // A missing record leaves the current id in place before the length check.
    byte[][] data = RecordStoreWrapper.readRecords("GuidConfig", 1, getOwner());
    if (data.length > 0)
      guid = Utf8Codec.decode(data[0]);

    if ((guid == null) || (guid.length() != 36))
    {
      setGuid(new GuidGenerator().generate());
      save();
    }
  }
}
