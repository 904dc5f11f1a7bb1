package unnamed;

/**
 * 帮助界面
 *
 */
public final class HelpScene extends BaseContainer {

   private TextPager content = new TextPager(null);

   public HelpScene(final ScreenManager manager) {
      super(manager);

      this.content.setTitle(TextResources.getTitle(8));
      this.content.resetBackground(16777215);
      this.attachTo(this.content, TextResources.getTitle(12));
      this.content.setListener(this);
      this.content.setSize(manager.getScreenBounds().width, 0);
      this.content.setText(TextResources.getInstance().readResource("/help.txt"));
      final CaptionedItem tabbar = new CaptionedItem("/tabbar.png", TextResources.getTitle(8));
      this.content.setMenu(tabbar);
      tabbar.setLayoutFlags(3);
      tabbar.setColors(16777215, 16777215);
      this.content.setParent(HomeScene.activeWidget);
      this.setSingleItem(this.content, "HelpScene");
   }

   public final void onSelect(Widget item, ScreenBase screen) {
      if (item != ScreenManager.emptyLabel) {
         if (item != this.title) {
            // 没有确认窗口直接打开电话或网址
            final StringBuffer sb = new StringBuffer(((ImageTextItem)item).getText());
            final char head = sb.charAt(0);
            sb.deleteCharAt(0);
            switch(head) {
            case '\u0001':
               if (sb.toString().indexOf("tel:") == -1) {
                  sb.insert(0, "tel:");
               }
               break;
            case '\u0002':
               if (sb.toString().indexOf("http://") == -1) {
                  sb.insert(0, "http://");
               }
               break;
            default:
               break;
            }

            ScreenManager.openUrl(sb.toString());
            return;
         }

         super.onSelect(item, screen);
      }
   }
}
