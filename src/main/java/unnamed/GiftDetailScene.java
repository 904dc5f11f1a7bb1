/*
 * Shows a read-only list of gifts parsed from stored record 8. Each array entry in the record's
 * tag becomes one title line: its "s" value followed by its "e" value in brackets, under a tab
 * caption.
 */
package unnamed;

public final class GiftDetailScene extends BaseContainer 
{
    private PagedItemList menu = null;
    private TipConfig prefs = null;
    private String[] giftItems = null;
    private int giftCount = 0;
    public GiftDetailScene(ScreenManager manager) 
    {
        super(manager);
        menu = new PagedItemList(-1);
        prefs = TipConfig.getInstance();
        byte[] data = prefs.getOrLoad(8);
        TokenRecord tokenRecord = new  TokenRecord();
        if ((data != null) && (data.length > 0))
        {
            tokenRecord.deserialize(data);
            String[]entries = ResponseProtocol.parseArray(tokenRecord.getTag());
            if ((entries != null) && (entries.length > 0))
            {
                giftItems = entries;
            }
        }
        // giftCount stays 0 when the record is missing or empty or parses to nothing. The screen
        // then holds only the caption and no title lines.
        if ((giftItems != null) && (giftItems.length > 0) )
        {
            giftCount = giftItems.length ;
        }
        for (int i = 0;i < giftCount; i++ )
        {
             menu.addTitle(ResponseProtocol.getJsonString(giftItems[i],"s")+"("+ResponseProtocol.getJsonString(giftItems[i],"e")+")", 0);
        }
        menu.setBackgroundColor(16777215);
        menu.setListener(this);
        menu.setParent(HomeScene.activeWidget);        
        CaptionedItem giftTab = new CaptionedItem("/tabbar.png","赠送详情"); 
        menu.setMenu(giftTab);
        giftTab.setLayoutFlags(3);
        giftTab.setColors(16777215, 16777215);
        
        attachTo(menu, "返回"); 
        setSingleItem(menu, "account"); 
    } 
    

}
