/*
 * Lists up to five stored notices as plain titles in a scrollable form. TipConfig slots 0 to 4 are
 * read in order, and each non-empty slot is deserialized into a new ProfileRecord. Its tag and
 * then its code are added when non-empty, so the display order follows the slot order.
 */
package unnamed;

public final class MessageCenterScene extends BaseContainer {
	private PagedItemList messageForm;
	private TipConfig settings;

	public MessageCenterScene(ScreenManager screenManager) {
		super(screenManager);
		
		messageForm = null;
		settings = null;
		
		messageForm = new PagedItemList(-1);
		
		settings = TipConfig.getInstance();
		
		ProfileRecord profile;
		byte[] data;
		// Example: a slot with a tag and an empty code adds one title. An empty or missing slot
		// adds none, and the next slot is tried.
		if ( (data = settings.getOrLoad(0)) != null && data.length > 0 ) {
			(profile = new ProfileRecord()).deserialize(data);

			if ( profile.tag != null && profile.tag.length() > 0 )
				messageForm.addTitle(profile.tag, ImageTextItem.halfBaseline);
			
			if ( profile.code != null && profile.code.length() > 0 )
				messageForm.addTitle(profile.code, ImageTextItem.halfBaseline);
		}
		// Slot 1 alone is read through getRaw rather than getOrLoad.
		if ( (data = settings.getRaw(1)) != null && data.length > 0 ) {
			(profile = new ProfileRecord()).deserialize(data);

			if ( profile.tag != null && profile.tag.length() > 0 )
				messageForm.addTitle(profile.tag, ImageTextItem.halfBaseline);
			
			if ( profile.code != null && profile.code.length() > 0 )
				messageForm.addTitle(profile.code, ImageTextItem.halfBaseline);
		}
		if ( (data = settings.getOrLoad(2)) != null && data.length > 0 ) {
			(profile = new ProfileRecord()).deserialize(data);

			if ( profile.tag != null && profile.tag.length() > 0 )
				messageForm.addTitle(profile.tag, ImageTextItem.halfBaseline);
			
			if ( profile.code != null && profile.code.length() > 0 )
				messageForm.addTitle(profile.code, ImageTextItem.halfBaseline);
		}
		if ( (data = settings.getOrLoad(3)) != null && data.length > 0 ) {
			(profile = new ProfileRecord()).deserialize(data);
			
			if ( profile.tag != null && profile.tag.length() > 0 )
				messageForm.addTitle(profile.tag, ImageTextItem.halfBaseline);
			
			if ( profile.code != null && profile.code.length() > 0 )
				messageForm.addTitle(profile.code, ImageTextItem.halfBaseline);
		}
		if ( (data = settings.getOrLoad(4)) != null && data.length > 0 ) {
			(profile = new ProfileRecord()).deserialize(data);

			if ( profile.tag != null && profile.tag.length() > 0 )
				messageForm.addTitle(profile.tag, ImageTextItem.halfBaseline);
			
			if ( profile.code != null && profile.code.length() > 0 )
				messageForm.addTitle(profile.code, ImageTextItem.halfBaseline);
		}
	
		messageForm.setBackgroundColor(0xffffff);
		messageForm.setListener(this);
		
		// The shared activeWidget is the backdrop.
		messageForm.setParent(HomeScene.activeWidget);
		// Unlike the other scenes here, this form is marked both scrollable and scroll-active,
		// because its length depends on stored data.
		messageForm.setScrollable(true);
		messageForm.setScrollActive(true);
		
		CaptionedItem tabBar = new CaptionedItem("/tabbar.png", "消息中心");
		messageForm.setMenu(tabBar);
		tabBar.setLayoutFlags(3);
		tabBar.setColors(0xffffff, 0xffffff);

		// As in MemberPrivilegeScene, the back label is attached before setSingleItem registers
		// the form under the account key.
		attachTo(messageForm, "返回");
		setSingleItem(messageForm, "account");	
	}

}
