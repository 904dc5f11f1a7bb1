/*
 * One form shows several fixed text pages. showPage sets the title and text for the given mode,
 * and the back command returns to screen 1 of the FormControl. Modes 4 and 0 use text loaded from
 * AboutStore and MessageStore, and fall back to built-in text when that text is empty. Mode 3
 * shows the user ID read from UidStore. Modes 1 and 2 always show built-in text.
 */
package unnamed;

import com.selroria.ndipcall.FormControl;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

/**
 * 显示信息控件，即关于、省钱秘技、帮助、合作方、查看ID等。
 */
public final class InfoPageForm extends Form implements CommandListener {

	/** 信息展示项目 */
	private StringItem textItem;

	/** ”返回“命令 */
	private Command backCommand;

	/** 窗口控制器 */
	private FormControl control;

	/**
	 * 信息展示控件构造函数
	 * 
	 * @param control
	 *            窗口控制器
	 */
	public InfoPageForm(FormControl control) {

		// The title starts empty; each branch of showPage sets its own.
		super("");
		
		/** 初始化组件 */
		textItem = new StringItem("", "");
		// The back command is the only command this form handles.
		backCommand = new Command("返回", Command.BACK, 1);
		
		/** 设置组件属性 */
		this.control = control;
		
		/** 加入窗口组件 */
		this.append(textItem);
		
		/** 添加窗口命令 */
		this.addCommand(backCommand);
		
		/** 设置命令监听器 */
		this.setCommandListener(this);
		
	}

	/**
	 * 根据参数调用不同接口进行相应的展示
	 * 
	 * @param mode
	 *            展示模式
	 */
	public final void showPage(int mode) {

		// A mode outside 0 to 4 matches no case and leaves the title and text as they were.
		switch (mode) {
		// 关于
		case 4:
			setTitle("关于");
			// Only an exactly empty string selects the built-in about text, so stored text of mere
			// spaces is shown as is.
			String aboutStr = new AboutStore().load();
			if (aboutStr.equals("")) {
				aboutStr = "省钱通V1.7.1\n本软件由示例开发商投资开发，主要应用于手机回拨式通话。更多信息请浏览官网，欢迎咨询。\n官方地址:  wap.example\n客服电话:  0000-00000000\n客服QQ:  10000000 10000001";
			}
			textItem.setText(aboutStr);
			break;
		// 省钱秘技
		case 0:
			setTitle("省钱技巧");
			String skillsStr = new MessageStore().getMessage();
			// The tips text is printed to the console before the empty check, so an empty value is
			// logged too.
			System.out.println("DBSkills:" + skillsStr);
			if (skillsStr.equals("")) {
				skillsStr = "省钱技巧（省钱小秘籍）：\n1）1月份大优惠，不分新老用户，不限次数，充100元随机赠送100到500元不等话费，充50元赠送20元话费。\n2）支持将您本人接听电话的号码设为无漫游费的本地手机或固话，如公司电话，从此出差不漫游，不怕通话时手机没电。\n3）打电话不用看时间，几点打资费都一样。\n4）本秘籍持续更新中，敬请关注。";
			}
			textItem.setText(skillsStr);
			break;
		// 帮助
		case 1:
			setTitle("帮助");
			String helpStr = "1. 使用省钱通拨打国内电话的标准资费是多少?\n答：拨打国内电话的标准资费是0.15/分钟。\n\n2. 是否有月租和长途费？分忙时闲时吗?\n答：省钱通没有月租，也不分闲时忙时，拨打本地和长途电话都是0.15/分钟。\n\n3. 拨打电话时要注意什么？\n答：拨打国内电话，固定电话加区号，手机号码前无需加任何前缀。\n\n4. 省钱通赠送的话费用完会不会直接在手机扣费？\n答：您好!不会的，您需要在软件中充值才能继续使用，不会主动在您手机扣费。\n\n5. 省钱通充值方式是？联通和电信卡可以用吗？\n答：目前只支持在软件中使用中国移动充值卡充值（支持广东、江苏、浙江、福建地方卡，建议金额50、100），联通或电信用户可购买中国移动充值卡在省钱通软件上进行充值。\n\n6. 在使用省钱通电话拨号时会有GPRS流量吗？\n答：通过网络确认通话双方号码等信息需要耗费低于1kB的流量（由移动运营商收取），通话建立后（双方开始通话）就不再耗费手机的流量了。建议您使用省钱通前开通GPRS包月，以节省手机资费。\n\n7. 省钱通是否有漫游费用？\n答：全国接听免费的卡使用省钱通是没有漫游费用的。如您出差在外，建议在软件中将您本人接听电话的号码改为无漫游费的本地手机或固话。省钱通仅收取0.15/分钟通话费用。各运营商漫游费用不同，详情请咨询当地运营商。";
			textItem.setText(helpStr);
			break;
		// 合作方
		case 2:
			setTitle("合作方");
			String partnersStr = "以下排名不分先后：\n中国移动\n中国联通\n中国电信\n易宝支付";
			textItem.setText(partnersStr);
			break;
		// 查看ID
		case 3:
			setTitle("查看ID");
			String idstring = null;
			// Both null and empty count as no ID, so the page shows the no-ID message instead of a
			// blank value.
			if ((idstring = new UidStore().readUid()) == null || idstring.equals("")) {
				textItem.setText("您的ID为空");
			} else {
				textItem.setText("您的ID为：" + idstring);

			}
			break;
		}

	}

	/*
	 * 响应界面命令
	 * @see javax.microedition.lcdui.CommandListener#commandAction(javax.microedition.lcdui.Command, javax.microedition.lcdui.Displayable)
	 */
	public final void commandAction(Command command, Displayable displayable) {
		
		//如果是返回命令则显示初始化窗口
		if (command == backCommand) {
			// Back always returns to screen 1, whichever page mode was shown.
			control.showScreen(1);
		}
		
	}

}
