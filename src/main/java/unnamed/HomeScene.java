/*
 * Single home screen that gathers four tab lists, each built by its own scene object, under a top
 * status bar showing the stored number and a VIP badge. initScene must run before the other
 * methods, since it creates the bar, the tab scenes and the lists. Selections from every list come
 * back to onSelect and are passed to the scene that owns that list.
 */
package unnamed;

import sqt.j2me.main.NdIpCallMIDlet;

public final class HomeScene extends BaseContainer {

	/**
	* 拨打电话页面
	*/
	private MakeCallScene makeCallTab;
	/**
	* 我的帐号页面
	*/
	private AccountScene accountTab;
	/**
	* 实时充值页面
	*/
	private RechargeScene rechargeTab;
	/**
	* 菜单页面
	*/
	private MenuScreen menuTab;

	/**
	* 菜单项
	*/
	private PagedItemList makeCallList;
	private PagedItemList accountList;
	private PagedItemList rechargeList;
	private PagedItemList menuList;


	private CompositeBar layout;
	/**
	* 状态栏
	*/
	private IconRow numberBar;
	private ElementRow vipBadge;
	private TiledImage vipIcon;
	private TiledImage vipText;
	public static boolean needsLogin = false;

	private SubMenuItem debugLabel;
	/**
	* 数字
	*/
	private TiledImage digitIcon = new TiledImage("/number.png", 10, 1);

	private static HomeScene instance;

	private HomeScene() {
		super(ScreenManager.getInstance(null, null));
	}

	/**
	 * Lazily creates the single instance on the first call, bound to the ScreenManager returned by
	 * getInstance(null, null).
	 */
	public static HomeScene getInstance() {
		if (instance == null) {
			instance = new HomeScene();
		}
		return instance;
	}

	/**
	 * AboutScene uses this as the parent of its text pager.
	 */
	public static Widget activeWidget = null;

	public static final Widget touchWidget = new TouchWidget();

	public final void onShow() {
		owner.setScreens(this.getItems());
		owner.updateScreen();
		if (needsLogin) {
			// Cleared before pushing, so a later onShow does not push the binding screen again.
			needsLogin = false;
			// 转到绑定帐号界面
			owner.pushScreens(new HandselMobileScene(owner).getItems());
		}
	}

	/**
	 * The empty label refreshes the status bar but still falls through to the checks below. The
	 * debug entry opens the log screen. Otherwise the caller list picks which tab scene handles
	 * the item.
	 */
	public final void onSelect(Widget item, ScreenBase caller) {
		if (item == ScreenManager.emptyLabel) {
			refreshStatus();
		}

		if (item == debugLabel) {
			owner.pushScreens(new LogScene(owner).getItems());
			return;
		}

		if (caller == makeCallList) {
			makeCallTab.onSelect(item, caller);
		} else if (caller == accountList) {
			accountTab.onSelect(item, caller);
		} else if (caller == rechargeList) {
			rechargeTab.onSelect(item, caller);
		} else if (caller == menuList) {
			menuTab.onSelect(item, caller);
		}

	}

	public final void initScene() {
		// 状态栏的总布局管理器
		layout = new CompositeBar(null);
		layout.setSize(owner.getCanvasWidth(), 21);
		layout.setParent(new FrameBox("/topbg.png"));
		layout.setTopOverlay(new TiledImage("/toplogo.png"));

		// 号码栏
		numberBar = new IconRow("");
		numberBar.setSize(55, 21);
		numberBar.setPosition(0, 0);

		// VIP 标识
		vipBadge = new ElementRow("");
		vipIcon = new TiledImage("/vip_icon.png", 2, 4);
		vipIcon.setIndex(0);
		vipBadge.addElement(vipIcon);
		vipText = new TiledImage("/vip_text.png", 1, 4);
		vipText.setIndex(0);
		vipBadge.addElement(vipText);
		vipBadge.setSize(vipIcon.getBounds().width + vipText.getBounds().width, layout
				.getBounds().height);
		layout.setLeftItem(vipBadge);
		layout.setRightItem(numberBar);

		owner.setStatusBar(layout);


		makeCallTab = new MakeCallScene(owner);
		accountTab = new AccountScene(owner);
		rechargeTab = new RechargeScene(owner);
		menuTab = new MenuScreen(owner);
		makeCallList = (PagedItemList) makeCallTab.getItems()[0];
		accountList = (PagedItemList) accountTab.getItems()[0];
		rechargeList = (PagedItemList) rechargeTab.getItems()[0];
		menuList = (PagedItemList) menuTab.getItems()[0];
		makeCallList.setListener(this);
		accountList.setListener(this);
		rechargeList.setListener(this);
		menuList.setListener(this);

		if (Logger.isEnabled()) {
			debugLabel = new SubMenuItem(TextResources
					.getTitle(11));
			// Added at position 2 only when logging is enabled; otherwise debugLabel stays null.
			makeCallList.addEntry(debugLabel, 2);
		}

		setItems(new ScreenBase[] { makeCallList, accountList, rechargeList,
				menuList });

		// 取账户信息
		refreshStatus();
	}

	public final void handleState(int state, Object caller) {
		if ((caller == owner.getMenu())) {
			// Exits only when bit 4 is set in state and the event comes from the owner's menu; for
			// example, state 6 exits and state 3 does not.
			if ((state & 4) == 4) {
				NdIpCallMIDlet.exit();
			}
		}
	}

	public final void refreshStatus() {
		if (owner.statusVisible && owner.getStatusBar() != null) {
			String number = UserConfig.getInstance().getValue(0);
			if (number != null && number.length() > 0
					&& ResponseProtocol.isValidNumber(number)) {
				// Canvases 240 pixels wide and up show the digits; narrower ones drop both the
				// badge and the number.
				if (owner.getCanvasWidth() > 239) {
					layout.setLeftItem(vipBadge);
					if (layout.getRightItem() == null) {
						layout.setRightItem(numberBar);
					}
					int count = number.length();
					int[] frames = new int[count];
					// Each character becomes its frame index in digitIcon; for example, "81234567"
					// gives frames 8,1,2,3,4,5,6,7 and a bar eight digit widths wide.
					for (int i = 0; i < count; i++) {
						frames[i] = Integer.parseInt(String.valueOf(number
								.charAt(i)));
					}

					numberBar.setElement(digitIcon);
					numberBar.setSize(count * digitIcon.getBounds().width, 21);
					numberBar.setFrameIds(frames);
				} else {
					layout.setLeftItem(null);
					layout.setRightItem(null);
				}
				String vipLevel = UserConfig.getInstance().getValue(6);
				if (vipLevel != null && vipLevel.length() > 0) {
					{
						int index = 0;
						// Maps the level to an icon frame: 1 to 4, 2 to 2, 3 to 6, -1 to 5, -2 to
						// 3, -3 to 7. Zero and any other value give frame 0.
						int level = Integer.parseInt(vipLevel);
						if (level != 0) {
							if (level < 0) {
								if (level == -1) {
									index = 5;
								} else if (level == -2) {
									index = 3;
								} else if (level == -3) {
									index = 7;
								}
							} else {
								if (level == 1) {
									index = 4;
								} else if (level == 2) {
									index = 2;
								} else if (level == 3) {
									index = 6;
								}
							}
						}
						vipIcon.setIndex(index);
					}

					// The text frame is the absolute level, so -2 and 2 both show frame 2.
					vipText
							.setIndex(vipLevel.equals("0") ? 0 : Math.abs(Integer
									.parseInt(vipLevel)));
				}
			} else {
				// Without a valid stored number, the bar shows the not-logged-in image in a
				// 40-pixel slot with one frame and no badge.
				layout.setRightItem(numberBar);
				numberBar.setElement(new TiledImage("/nologin.png"));
				numberBar.setSize(40, 21);
				numberBar.setFrameIds(new int[1]);
				layout.setLeftItem(null);
			}

		}
	}

}
